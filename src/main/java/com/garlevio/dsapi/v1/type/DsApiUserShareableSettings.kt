package com.garlevio.dsapi.v1.type

/**
 * Whether the member may choose if their post can be shared.
 */
data class DsApiUserShareableSettings(
    @JvmField var canSetPostShareable: Boolean = false
)
