package com.garlevio.dsapi.v1.type

/**
 * The sections of one custom page.
 */
data class DsApiCustomPageSections(
    @JvmField var sections: List<DsApiCustomPageSection>? = null
)
