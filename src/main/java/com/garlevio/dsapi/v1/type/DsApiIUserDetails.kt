package com.garlevio.dsapi.v1.type

/**
 * One detail of a member's profile, such as the email address.
 */
data class DsApiIUserDetails(
    @JvmField var type: DsApiEnums.UserDetailsTypeEnum? = null,
    @JvmField var timeZone: String? = null,
    @JvmField var label: String? = null,
    @JvmField var value: String? = null,
    @JvmField var users: List<DsApiUserOverview>? = null
)
