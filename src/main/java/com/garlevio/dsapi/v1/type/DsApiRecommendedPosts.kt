package com.garlevio.dsapi.v1.type

/**
 * One page of recommended posts; next is the cursor of the following page, null on the last.
 */
data class DsApiRecommendedPosts(
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var next: String? = null
)
