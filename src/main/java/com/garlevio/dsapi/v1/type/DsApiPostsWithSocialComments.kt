package com.garlevio.dsapi.v1.type

/**
 * Posts with the comments left on them on other networks.
 */
data class DsApiPostsWithSocialComments(
    @JvmField var posts: List<DsApiPost>? = null
)
