package com.garlevio.dsapi.v1.type

/**
 * A conversation as the conversation list shows it. conversationType holds the
 * ConversationTypeEnum name.
 */
data class DsApiConversationSummary(
    @JvmField var conversationId: String? = null,
    @JvmField var conversationType: String? = null,
    @JvmField var participants: List<DsApiConversationParticipant>? = null,
    @JvmField var lastMessage: DsApiConversationMessagePreview? = null,
    @JvmField var messageCount: Int = 0,
    @JvmField var unreadMessageCount: Int = 0
) {
    fun getConversationType(): DsApiEnums.ConversationTypeEnum? =
        DsApiEnums.ConversationTypeEnum.values().firstOrNull { it.name == conversationType }
}
