package com.garlevio.dsapi.v1.type

/**
 * The number of the member's notifications.
 */
data class DsApiUserNotificationsCount(
    @JvmField var count: Int = 0
)
