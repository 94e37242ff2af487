/*
 * Mutable holder for a login's token, refresh token, device id and expiry; every field is optional
 * and defaults to null.
 */
package app.login

import java.util.Date

data class UserLoginCredential(
    var refreshToken: String? = null,
    var expiration: Date? = null,
    var deviceId: String? = null,
    var token: String? = null,
)
