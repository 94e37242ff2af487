package com.garlevio.dsapi.v1.type

/**
 * One page of a broadcast's recipients; total counts them all.
 */
data class DsApiBroadcastRecipientList(
    @JvmField var recipients: List<DsApiBroadcastRecipient>? = null,
    @JvmField var total: Long = 0L
)
