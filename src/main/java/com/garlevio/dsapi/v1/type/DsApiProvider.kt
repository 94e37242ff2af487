package com.garlevio.dsapi.v1.type

/**
 * A network posts can be shared to; the map of providers is keyed by canonicalName.
 */
data class DsApiProvider(
    @JvmField var canonicalName: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var canShare: Boolean = false
)
