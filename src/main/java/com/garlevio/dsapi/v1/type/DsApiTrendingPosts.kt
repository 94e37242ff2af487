package com.garlevio.dsapi.v1.type

/**
 * One page of trending posts.
 */
data class DsApiTrendingPosts(
    @JvmField var posts: List<DsApiPost>? = null
)
