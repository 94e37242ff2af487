package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A notification for the member; broadcast is set when it announces one. priority holds the
 * UserNotificationPriorityEnum name.
 */
data class DsApiUserNotification(
    @JvmField var notificationIds: List<Long>? = null,
    @JvmField var broadcast: Broadcast? = null,
    @JvmField var priority: String? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var readConfirmationDate: Date? = null
) {
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
        DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }

    /**
     * The broadcast a notification announces; newsletter is set when it sends a newsletter.
     */
    data class Broadcast(
        @JvmField var broadcastId: Long = 0L,
        @JvmField var headline: String? = null,
        @JvmField var customMessage: String? = null,
        @JvmField var newsletter: DsApiNewsletter? = null
    )
}
