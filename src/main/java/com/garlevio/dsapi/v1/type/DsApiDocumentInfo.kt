package com.garlevio.dsapi.v1.type

/**
 * A document attached to a post or a broadcast.
 */
data class DsApiDocumentInfo(
    @JvmField var id: String? = null,
    @JvmField var fileName: String? = null,
    @JvmField var mimeType: String? = null,
    @JvmField var extension: String? = null
)
