package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A share of a post by the member, with the dates it went out or will go out.
 */
data class DsApiPostComment(
    @JvmField var postId: String? = null,
    @JvmField var shareDate: List<Date>? = null,
    @JvmField var comment: String? = null
)
