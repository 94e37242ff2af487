package com.garlevio.dsapi.v1.type

/**
 * One page of comments with the cursor for the next page.
 */
data class DsApiDiscussionComments(
    @JvmField var comments: List<DsApiDiscussionComment>? = null,
    @JvmField var cursors: DsApiCursors? = null
)
