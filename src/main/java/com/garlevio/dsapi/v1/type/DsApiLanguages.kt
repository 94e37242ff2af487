package com.garlevio.dsapi.v1.type

/**
 * The community's languages, and the ISO codes of the languages posts can be written in.
 */
data class DsApiLanguages(
    @JvmField var languages: List<DsApiLanguage>? = null,
    @JvmField var contentLanguages: List<String>? = null,
    @JvmField var showUserContentLanguageSelection: Boolean = false
)
