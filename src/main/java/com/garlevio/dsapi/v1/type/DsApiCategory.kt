package com.garlevio.dsapi.v1.type

/**
 * A post category. childCategories holds its subcategories.
 */
data class DsApiCategory(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var description: String? = null,
    @JvmField var isSubscribed: Boolean = false,
    @JvmField var isForced: Boolean = false,
    @JvmField var isHidden: Boolean = false,
    @JvmField var childCategories: List<DsApiCategory>? = null
)
