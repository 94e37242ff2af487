package com.garlevio.dsapi.v1.type

/**
 * One page of conversation summaries; next is the offset of the next page.
 */
data class DsApiConversations(
    @JvmField var conversations: List<DsApiConversationSummary>? = null,
    @JvmField var next: Int = 0
)
