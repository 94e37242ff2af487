package com.garlevio.dsapi.v1.type

/**
 * A short link to a post or an invitation; emailUrl is the variant for e-mail.
 */
data class DsApiShortenUrl(
    @JvmField var shortUrl: String? = null,
    @JvmField var emailUrl: String? = null
)
