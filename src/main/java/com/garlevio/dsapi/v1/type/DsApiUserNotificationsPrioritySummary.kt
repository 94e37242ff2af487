package com.garlevio.dsapi.v1.type

/**
 * The ids of the member's notifications of one priority (the UserNotificationPriorityEnum
 * name).
 */
data class DsApiUserNotificationsPrioritySummary(
    @JvmField var priority: String? = null,
    @JvmField var ids: MutableList<Long>? = null
) {
    fun getPriority(): DsApiEnums.UserNotificationPriorityEnum? =
        DsApiEnums.UserNotificationPriorityEnum.values().firstOrNull { it.name == priority }
}
