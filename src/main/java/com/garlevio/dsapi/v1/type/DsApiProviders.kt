package com.garlevio.dsapi.v1.type

/**
 * The networks posts can be shared to, keyed by canonical name.
 */
data class DsApiProviders(
    @JvmField var providers: Map<String, DsApiProvider>? = null
)
