package com.garlevio.dsapi.v1.type

/**
 * The categories of the community, or the ones a member follows.
 */
data class DsApiCategories(
    @JvmField var categories: List<DsApiCategory>? = null,
    @JvmField var requireSubscriptionSelection: Boolean = false,
    @JvmField var enableCategorySubscription: Boolean = false,
    @JvmField var total: Int = 0,
    @JvmField var landingPageDefaultCategory: Long = 0L
)
