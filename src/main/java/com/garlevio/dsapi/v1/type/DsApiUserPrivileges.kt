package com.garlevio.dsapi.v1.type

/**
 * What the member may do.
 */
data class DsApiUserPrivileges(
    @JvmField var canSubmitPosts: Boolean = false,
    @JvmField var canSharePosts: Boolean = false,
    @JvmField var canLiveStream: Boolean = false
)
