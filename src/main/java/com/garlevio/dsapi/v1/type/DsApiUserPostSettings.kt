package com.garlevio.dsapi.v1.type

/**
 * How the member's new posts are handled: whether they wait for approval, and their defaults.
 */
data class DsApiUserPostSettings(
    @JvmField var postsRequireApproval: Boolean = false,
    @JvmField var defaults: DsApiUserDefaults? = DsApiUserDefaults()
)
