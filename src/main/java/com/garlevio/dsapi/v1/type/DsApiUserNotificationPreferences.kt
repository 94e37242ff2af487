package com.garlevio.dsapi.v1.type

/**
 * The member's notification settings.
 */
data class DsApiUserNotificationPreferences(
    @JvmField var preferences: List<DsApiUserNotificationPreference>? = null
)
