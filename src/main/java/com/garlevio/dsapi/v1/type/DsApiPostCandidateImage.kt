package com.garlevio.dsapi.v1.type

/**
 * An image found on an imported page that can be chosen for the post, in pixels.
 */
data class DsApiPostCandidateImage(
    @JvmField var url: String? = null,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0
)
