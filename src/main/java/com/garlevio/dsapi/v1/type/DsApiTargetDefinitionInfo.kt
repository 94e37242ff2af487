package com.garlevio.dsapi.v1.type

/**
 * A kind of target, such as a region, with its targets. Only definitions with
 * getUserConfirmation set are shown on the member's profile.
 */
data class DsApiTargetDefinitionInfo(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var getUserConfirmation: Boolean = false,
    @JvmField var allowMultipleSelections: Boolean = false,
    @JvmField var selectionRequired: Boolean = false,
    @JvmField var childTargets: List<DsApiTargetInfo>? = null
)
