package com.garlevio.dsapi.v1.type

/**
 * What the member may manage; editBroadcast lists the divisions they may broadcast to.
 */
data class DsApiUserPermissionsInfo(
    @JvmField var editBroadcast: List<Long>? = null
)
