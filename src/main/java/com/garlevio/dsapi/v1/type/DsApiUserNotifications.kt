package com.garlevio.dsapi.v1.type

/**
 * One page of the member's notifications.
 */
data class DsApiUserNotifications(
    @JvmField var notifications: List<DsApiUserNotification>? = null,
    @JvmField var cursors: DsApiCursors? = null,
    @JvmField var total: Int = 0
)
