package com.garlevio.dsapi.v1.type

/**
 * One page of the members who shared a post; next is 0 or less when there are no more.
 */
data class DsApiPostUsersShared(
    @JvmField var users: List<DsApiUserOverview>? = null,
    @JvmField var next: Int = 0,
    @JvmField var total: Int = 0
)
