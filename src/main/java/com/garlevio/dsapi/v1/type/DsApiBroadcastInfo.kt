/*
 * Holds one broadcast as delivered to a recipient, with its sender, the posts, images and
 * documents it carries, any survey and newsletter ids, and whether and when a read confirmation
 * was given.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A broadcast as a recipient sees it. priority holds the UserNotificationPriorityEnum name.
 */
data class DsApiBroadcastInfo(
    @JvmField var id: Long = 0L,
    @JvmField var headline: String? = null,
    @JvmField var customMessage: String? = null,
    @JvmField var senderInfo: DsApiUserOverview? = null,
    @JvmField var sentDate: Date? = null,
    @JvmField var priority: String? = null,
    @JvmField var readConfirmationRequested: Boolean = false,
    @JvmField var readConfirmationDate: Date? = null,
    @JvmField var posts: List<DsApiPost>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var surveyIds: List<Long>? = null,
    @JvmField var newsletterIds: List<Long>? = null
) {
    /**
     * Matches the stored name exactly against the enum constants; null, an unknown name or a
     * different case gives null rather than throwing.
     */
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
        DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
