package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * The tokens a successful sign-in returns; user is filled in once it has been loaded.
 */
data class DsApiLogin(
    @JvmField var token: String? = null,
    @JvmField var expiration: Date? = null,
    @JvmField var refreshToken: String? = null,
    @JvmField var deviceId: String? = null,
    @JvmField var user: DsApiUser? = null
)
