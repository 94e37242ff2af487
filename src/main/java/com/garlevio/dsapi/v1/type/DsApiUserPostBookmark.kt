package com.garlevio.dsapi.v1.type

/**
 * The bookmarked post.
 */
data class DsApiUserPostBookmark(
    @JvmField var postId: String? = null,
    @JvmField var title: String? = null
)
