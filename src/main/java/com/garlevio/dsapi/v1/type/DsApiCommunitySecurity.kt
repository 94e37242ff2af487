package com.garlevio.dsapi.v1.type

/**
 * The community's security rules.
 */
data class DsApiCommunitySecurity(
    @JvmField var passwordComplexity: DsApiPasswordComplexity? = null
)
