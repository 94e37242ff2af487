package com.garlevio.dsapi.v1.type

/**
 * An award a notification tells the member they earned. imageUrl, when set, replaces the
 * colored icon.
 */
data class DsApiNotificationAwardEarned(
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: DsApiEnums.AwardIconEnum? = null
)
