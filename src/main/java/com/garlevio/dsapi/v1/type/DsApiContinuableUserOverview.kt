package com.garlevio.dsapi.v1.type

/**
 * One page of users, with the offset of the next page (0 when there is none).
 */
data class DsApiContinuableUserOverview(
    @JvmField var users: List<DsApiUserOverview>? = null,
    @JvmField var next: Int = 0,
    @JvmField var total: Int = 0
)
