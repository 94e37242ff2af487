package com.garlevio.dsapi.v1.type

/**
 * A category that can be picked when submitting a post.
 */
data class DsApiCategorySelectOverview(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var parentCategoryId: Long = 0L,
    @JvmField var isUserSelectable: Boolean = false,
    @JvmField var childCategories: List<DsApiCategorySelectOverview>? = null
)
