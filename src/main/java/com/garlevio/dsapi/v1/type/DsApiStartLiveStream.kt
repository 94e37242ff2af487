package com.garlevio.dsapi.v1.type

/**
 * Where the app sends a live stream it starts.
 */
data class DsApiStartLiveStream(
    @JvmField var host: String? = null
)
