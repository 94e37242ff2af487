package com.garlevio.dsapi.v1.type

/**
 * The details a member's profile shows.
 */
data class DsApiProfile(
    @JvmField var details: List<DsApiIUserDetails>? = null,
    @JvmField var awards: List<DsApiUserAward>? = null
)
