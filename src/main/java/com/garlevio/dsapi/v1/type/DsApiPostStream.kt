package com.garlevio.dsapi.v1.type

/**
 * One page of a category's posts.
 */
data class DsApiPostStream(
    @JvmField var posts: List<DsApiPost>? = null
)
