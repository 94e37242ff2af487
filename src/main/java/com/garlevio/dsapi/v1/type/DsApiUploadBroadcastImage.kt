package com.garlevio.dsapi.v1.type

/**
 * The identifier of an image uploaded for a broadcast.
 */
data class DsApiUploadBroadcastImage(
    @JvmField var imageIdentifier: String? = null
)
