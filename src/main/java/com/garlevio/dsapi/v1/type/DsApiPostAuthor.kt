package com.garlevio.dsapi.v1.type

/**
 * The original author of a post taken from another network.
 */
data class DsApiPostAuthor(
    @JvmField var author: String? = null,
    @JvmField var providerUserName: String? = null,
    @JvmField var postSourceName: String? = null,
    @JvmField var profileImageUrl: String? = null,
    @JvmField var profileUrl: String? = null
)
