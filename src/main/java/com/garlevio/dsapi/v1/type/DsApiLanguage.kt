package com.garlevio.dsapi.v1.type

/**
 * A language the community supports; interfaceSupport is true when the app can be shown in it.
 */
data class DsApiLanguage(
    @JvmField var isoCode: String? = null,
    @JvmField var englishName: String? = null,
    @JvmField var nativeName: String? = null,
    @JvmField var interfaceSupport: Boolean = false
)
