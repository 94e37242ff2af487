package com.garlevio.dsapi.v1.type

/**
 * One page of directory search results; next is 0 when there are no more.
 */
data class DsApiDirectoryUsers(
    @JvmField var users: List<DsApiDirectoryUser>? = null,
    @JvmField var next: Int = 0
)
