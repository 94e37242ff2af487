package com.garlevio.dsapi.v1.type

/**
 * Type-ahead suggestions for a search term.
 */
data class DsApiTypeAhead(
    @JvmField var results: List<DsApiTypeAheadResult>? = null
)
