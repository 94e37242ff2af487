package com.garlevio.dsapi.v1.type

/**
 * One recipient of a broadcast.
 */
data class DsApiBroadcastRecipient(
    @JvmField var user: DsApiUserOverview? = null
)
