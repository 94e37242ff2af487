package com.garlevio.dsapi.v1.type

/**
 * The planned shares of one post.
 */
data class DsApiScheduledShares(
    @JvmField var shares: List<DsApiScheduledShare>? = null
)
