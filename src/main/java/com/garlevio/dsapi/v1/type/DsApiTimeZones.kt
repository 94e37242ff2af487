package com.garlevio.dsapi.v1.type

/**
 * The time zones a member can choose from.
 */
data class DsApiTimeZones(
    @JvmField var timeZones: List<DsApiTimeZone>? = null
)
