/*
 * Pairs a long-lived user token with its nullable expiration date.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiUserLongToken(
  @JvmField var token: String? = null,
  @JvmField var expiration: Date? = null
)
