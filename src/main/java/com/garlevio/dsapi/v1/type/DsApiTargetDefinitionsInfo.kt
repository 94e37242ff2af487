package com.garlevio.dsapi.v1.type

/**
 * The community's target definitions.
 */
data class DsApiTargetDefinitionsInfo(
    @JvmField var definitions: List<DsApiTargetDefinitionInfo>? = null
)
