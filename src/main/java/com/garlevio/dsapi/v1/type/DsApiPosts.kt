package com.garlevio.dsapi.v1.type

/**
 * A list of posts.
 */
data class DsApiPosts(
    @JvmField var posts: List<DsApiPost>? = null
)
