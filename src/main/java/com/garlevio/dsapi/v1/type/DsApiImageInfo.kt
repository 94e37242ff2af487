package com.garlevio.dsapi.v1.type

/**
 * One rendition of an image, in pixels.
 */
data class DsApiImageInfo(
    @JvmField var url: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var mimeType: String? = null
)
