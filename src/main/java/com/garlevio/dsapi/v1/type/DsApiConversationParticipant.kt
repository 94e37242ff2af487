package com.garlevio.dsapi.v1.type

/**
 * A member of a conversation; isActive is false once the member has left.
 */
data class DsApiConversationParticipant(
    @JvmField var userId: Long = 0L,
    @JvmField var displayName: String? = null,
    @JvmField var isActive: Boolean = false
)
