package com.garlevio.dsapi.v1.type

/**
 * A category a post belongs to.
 */
data class DsApiCategoryOverview(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null
)
