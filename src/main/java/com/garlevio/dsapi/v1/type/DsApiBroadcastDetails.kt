package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A sent broadcast with its recipients and delivery figures, as a manager's report shows it.
 */
data class DsApiBroadcastDetails(
    @JvmField var id: Long = 0L,
    @JvmField var headline: String? = null,
    @JvmField var customMessage: String? = null,
    @JvmField var priority: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var sentDate: Date? = null,
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var recipients: DsApiBroadcastRecipientList? = null,
    @JvmField var stats: Stats? = null
) {
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
        DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }

    /**
     * Counts of recipients who acted on the broadcast; each is out of recipients.total.
     */
    data class Stats(
        @JvmField var views: Long = 0L,
        @JvmField var readConfirmations: Long = 0L,
        @JvmField var uniquePostShares: Long = 0L,
        @JvmField var uniquePostViews: Long = 0L
    )
}
