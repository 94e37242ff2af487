package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A message thread with its participants and one page of messages, newest first.
 * conversationType holds the ConversationTypeEnum name; next is -1 once the last page is loaded.
 */
data class DsApiConversation(
    @JvmField var conversationId: String? = null,
    @JvmField var conversationType: String? = null,
    @JvmField var participants: List<DsApiConversationParticipant>? = null,
    @JvmField var messages: MutableList<DsApiConversationMessage>? = null,
    @JvmField var lastPostingUserId: Long = 0L,
    @JvmField var lastMessageDate: Date? = null,
    @JvmField var currentTime: Date? = null,
    @JvmField var unreadMessageCount: Int = 0,
    @JvmField var total: Int = 0,
    @JvmField var next: Int = 0
)
