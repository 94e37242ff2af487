package com.garlevio.dsapi.v1.type

/**
 * A member as other members see them.
 */
data class DsApiUserOverview(
    @JvmField var userId: Long = 0L,
    @JvmField var displayName: String? = null,
    @JvmField var isActive: Boolean = false,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
)
