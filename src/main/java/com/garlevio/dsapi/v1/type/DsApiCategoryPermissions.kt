package com.garlevio.dsapi.v1.type

/**
 * The categories a member may post to, and whether choosing one is allowed or required.
 */
data class DsApiCategoryPermissions(
    @JvmField var categories: List<DsApiCategorySelectOverview>? = null,
    @JvmField var selectionMode: String? = null
) {
    fun getSelectionMode(): DsApiEnums.AllowOrRequireEnum? =
        DsApiEnums.AllowOrRequireEnum.values().firstOrNull { it.name == selectionMode }
}
