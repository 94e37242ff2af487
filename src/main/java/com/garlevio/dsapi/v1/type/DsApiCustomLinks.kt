package com.garlevio.dsapi.v1.type

/**
 * The community's custom links.
 */
data class DsApiCustomLinks(
    @JvmField var links: List<DsApiCustomLink>? = null
)
