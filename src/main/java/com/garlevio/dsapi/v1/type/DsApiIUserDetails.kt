package com.garlevio.dsapi.v1.type

/**
 * One detail of a member's profile, such as the email address.
 */
data class DsApiIUserDetails(
    @JvmField var type: DsApiEnums.UserDetailsTypeEnum? = null,
    @JvmField var timeZone: String? = null
)
