package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * The last message of a conversation, as the conversation list shows it.
 */
data class DsApiConversationMessagePreview(
    @JvmField var conversationMessageId: String? = null,
    @JvmField var userId: Long = 0L,
    @JvmField var userDisplayName: String? = null,
    @JvmField var userProfilePictureSquare40Url: String? = null,
    @JvmField var messageTextPreview: String? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var postId: String? = null
)
