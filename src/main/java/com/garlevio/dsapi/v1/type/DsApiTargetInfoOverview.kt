package com.garlevio.dsapi.v1.type

/**
 * A target as the post targeting list shows it.
 */
data class DsApiTargetInfoOverview(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var childTargets: List<DsApiTargetInfoOverview>? = null
)
