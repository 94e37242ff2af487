/*
 * Wraps a single refresh token string, nullable and mutable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiRefreshToken(
  @JvmField var token: String? = null
)
