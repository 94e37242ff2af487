package com.garlevio.dsapi.v1.type

/**
 * One page of the broadcasts a manager has sent.
 */
data class DsApiBroadcastInfoList(
    @JvmField var broadcasts: List<DsApiBroadcastInfo>? = null
)
