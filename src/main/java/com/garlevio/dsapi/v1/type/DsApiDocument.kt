package com.garlevio.dsapi.v1.type

/**
 * Where an attached document can be downloaded.
 */
data class DsApiDocument(
    @JvmField var url: String? = null
)
