package com.garlevio.dsapi.v1.type

/**
 * The member's notifications grouped by priority.
 */
data class DsApiUserNotificationsSummary(
    @JvmField var notifications: List<DsApiUserNotificationsPrioritySummary>? = null
)
