package com.garlevio.dsapi.v1.type

/**
 * A tag that can be put on a post.
 */
data class DsApiPostTag(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null
)
