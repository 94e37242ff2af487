package com.garlevio.dsapi.v1.type

/**
 * The targets a member is subscribed to.
 */
data class DsApiTargetsInfo(
    @JvmField var targets: List<DsApiTargetInfo>? = null
)
