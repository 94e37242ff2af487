package com.garlevio.dsapi.v1.type

/**
 * The tags of the community.
 */
data class DsApiPostTags(
    @JvmField var tags: List<DsApiPostTag>? = null
)
