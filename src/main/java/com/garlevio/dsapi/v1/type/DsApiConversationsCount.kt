package com.garlevio.dsapi.v1.type

/**
 * The number of conversations with unread messages.
 */
data class DsApiConversationsCount(
    @JvmField var count: Int = 0
)
