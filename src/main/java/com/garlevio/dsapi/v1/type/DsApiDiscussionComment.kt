/*
 * Holds one comment as the API sends it, keeping its visibility as a string that the methods below
 * convert to and from the enum.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A comment on a post, or a reply when parentCommentId is not 0. visibilityStatus holds the
 * CommentVisibilityStatus name.
 */
data class DsApiDiscussionComment(
    @JvmField var commentId: Long = 0L,
    @JvmField var parentCommentId: Long = 0L,
    @JvmField var postId: String? = null,
    @JvmField var commentText: String? = null,
    @JvmField var commentTextWithEntities: String? = null,
    @JvmField var creatorInfo: DsApiUserOverview? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var isLikedByUser: Boolean = false,
    @JvmField var numberOfLikes: Long = 0L,
    @JvmField var numberOfReplies: Long = 0L,
    @JvmField var visibilityStatus: String? = null
) {
    /**
     * Compares the stored name with each constant exactly, so a null, unknown or differently cased
     * value such as "visible" yields null rather than throwing as valueOf would.
     */
    fun getVisibilityStatus(): DsApiEnums.CommentVisibilityStatus? =
        DsApiEnums.CommentVisibilityStatus.values().firstOrNull { it.name == visibilityStatus }

    /**
     * Stores the constant's name so that the getter finds the same constant again; passing null
     * clears the field.
     */
    fun setVisibilityStatus(value: DsApiEnums.CommentVisibilityStatus?) {
        visibilityStatus = value?.name
    }
}
