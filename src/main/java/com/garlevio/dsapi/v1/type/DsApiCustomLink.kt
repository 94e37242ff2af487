package com.garlevio.dsapi.v1.type

/**
 * A link the community adds to the menu or the quick links bar. customPageId is set when it
 * opens a custom page rather than a URL.
 */
data class DsApiCustomLink(
    @JvmField var id: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var url: String? = null,
    @JvmField var image: String? = null,
    @JvmField var customPageId: String? = null,
    @JvmField var displayMode: DsApiEnums.CustomLinkDisplayMode? = null,
    @JvmField var useDefaultBrowser: Boolean = false
)
