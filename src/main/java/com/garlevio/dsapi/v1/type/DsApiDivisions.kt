package com.garlevio.dsapi.v1.type

/**
 * The community's divisions, with the prompt shown above them.
 */
data class DsApiDivisions(
    @JvmField var prompt: String? = null,
    @JvmField var divisions: List<DsApiDivision>? = null
)
