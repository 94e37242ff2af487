package com.garlevio.dsapi.v1.type

/**
 * The places a search term matched within one field of a post.
 */
data class DsApiMatchRegion(
    @JvmField var ranges: List<DsApiMatchRange>? = null
)
