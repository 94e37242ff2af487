package com.garlevio.dsapi.v1.type

/**
 * A newsletter sent with a broadcast.
 */
data class DsApiNewsletter(
    @JvmField var newsletterId: String? = null,
    @JvmField var title: String? = null
)
