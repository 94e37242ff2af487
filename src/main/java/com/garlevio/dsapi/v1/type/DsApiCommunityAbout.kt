package com.garlevio.dsapi.v1.type

/**
 * The text of the community's About page.
 */
data class DsApiCommunityAbout(
    @JvmField var aboutPageText: String? = null
)
