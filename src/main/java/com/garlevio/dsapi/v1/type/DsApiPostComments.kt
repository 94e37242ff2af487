package com.garlevio.dsapi.v1.type

/**
 * The shares of one post by the member.
 */
data class DsApiPostComments(
    @JvmField var comments: List<DsApiPostComment>? = null
)
