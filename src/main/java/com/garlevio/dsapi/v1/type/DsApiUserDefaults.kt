package com.garlevio.dsapi.v1.type

/**
 * The member's defaults for new posts; defaultPostState holds the PostSharingStateEnum name.
 */
data class DsApiUserDefaults(
    @JvmField var defaultPostState: String? = null,
    @JvmField var defaultPostShowCreatorComments: Boolean = false
) {
    fun getDefaultPostState(): DsApiEnums.PostSharingStateEnum? =
        DsApiEnums.PostSharingStateEnum.values().firstOrNull { it.name == defaultPostState }
}
