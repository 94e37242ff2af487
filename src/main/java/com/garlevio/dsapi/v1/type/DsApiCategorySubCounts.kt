package com.garlevio.dsapi.v1.type

/**
 * Subscriber counts keyed by category id.
 */
data class DsApiCategorySubCounts(
    @JvmField var counts: Map<Long, Long>? = null
)
