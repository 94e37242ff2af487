package com.garlevio.dsapi.v1.type

/**
 * A video or other media item of a post; cookies are sent with the request that plays it.
 */
data class DsApiPostMedia(
    @JvmField var url: String? = null,
    @JvmField var mimeType: String? = null,
    @JvmField var cookies: Map<String, String>? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0
)
