package com.garlevio.dsapi.v1.type

/**
 * What the signed-in member may manage: edit posts (manager content creation), broadcasts and
 * community settings.
 */
data class DsApiUserPermissions(
    @JvmField var editPost: Boolean = false,
    @JvmField var editBroadcast: Boolean = false,
    @JvmField var communitySettings: Boolean = false
)
