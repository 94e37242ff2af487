package com.garlevio.dsapi.v1.type

/**
 * The community's name and the language the app is shown in by default.
 */
data class DsApiCommunityInfo(
    @JvmField var name: String? = null,
    @JvmField var defaultInterfaceLanguage: String? = null
)
