package com.garlevio.dsapi.v1.type

/**
 * A post found by a search, with where the terms matched, keyed by MatchTypeEnum name.
 */
data class DsApiSearchResult(
    @JvmField var post: DsApiPost? = null,
    @JvmField var matchRegions: Map<String, DsApiMatchRegion>? = null
)
