package com.garlevio.dsapi.v1.type

/**
 * A link found in a post.
 */
data class DsApiPostLinkInfo(
    @JvmField var url: String? = null,
    @JvmField var title: String? = null
)
