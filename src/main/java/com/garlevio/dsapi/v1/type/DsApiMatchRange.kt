package com.garlevio.dsapi.v1.type

/**
 * Where a search term matched, as a character offset and length.
 */
data class DsApiMatchRange(
    @JvmField var start: Int = 0,
    @JvmField var length: Int = 0
)
