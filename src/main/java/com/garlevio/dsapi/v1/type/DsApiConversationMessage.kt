package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * One message of a conversation; post is set when the message shares a post.
 */
data class DsApiConversationMessage(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var conversationId: String? = null,
    @JvmField var userId: Long = 0L,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var messageText: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var postId: String? = null,
    @JvmField var post: DsApiPost? = null
)
