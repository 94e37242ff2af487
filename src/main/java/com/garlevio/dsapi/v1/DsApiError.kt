package com.garlevio.dsapi.v1

/**
 * The error body the API sends with an error status; extraData holds text that was not JSON.
 */
data class DsApiError @JvmOverloads constructor(
    @JvmField var code: String? = null,
    @JvmField var data: Map<String, Any?>? = null,
    @JvmField var extraData: List<String>? = null,
)
