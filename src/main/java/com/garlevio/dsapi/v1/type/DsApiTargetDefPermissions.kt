package com.garlevio.dsapi.v1.type

/**
 * The targets of one definition a member may post to, and whether choosing one is allowed or
 * required (selectionMode holds the AllowOrRequireEnum name).
 */
data class DsApiTargetDefPermissions(
    @JvmField var targetDefinitionId: Long = 0L,
    @JvmField var targetDefinitionName: String? = null,
    @JvmField var selectionMode: String? = null,
    @JvmField var targets: List<DsApiTargetInfoOverview>? = null
) {
    fun getSelectionMode(): DsApiEnums.AllowOrRequireEnum? =
        DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }
}
