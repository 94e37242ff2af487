package com.garlevio.dsapi.v1.type

/**
 * A time zone; offset is the UTC offset text, such as "+01:00".
 */
data class DsApiTimeZone(
    @JvmField var id: String? = null,
    @JvmField var fullName: String? = null,
    @JvmField var offset: String? = null
)
