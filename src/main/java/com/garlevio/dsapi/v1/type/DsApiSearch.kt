package com.garlevio.dsapi.v1.type

/**
 * One page of post search results.
 */
data class DsApiSearch(
    @JvmField var results: List<DsApiSearchResult>? = null
)
