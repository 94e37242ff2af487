package com.garlevio.dsapi.v1.type

/**
 * A single comment, with the comment it replies to when it is a reply.
 */
data class DsApiDiscussionIndividualComment(
    @JvmField var comment: DsApiDiscussionComment? = null,
    @JvmField var parentComment: DsApiDiscussionComment? = null
)
