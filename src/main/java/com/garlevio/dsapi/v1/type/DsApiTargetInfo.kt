package com.garlevio.dsapi.v1.type

/**
 * A target a member can subscribe to; childTargets holds the targets below it.
 */
data class DsApiTargetInfo(
    @JvmField var id: Long = 0L,
    @JvmField var definitionId: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null
)
