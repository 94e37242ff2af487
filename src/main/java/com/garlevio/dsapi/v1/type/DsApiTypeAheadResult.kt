package com.garlevio.dsapi.v1.type

/**
 * One type-ahead suggestion: a member, group, tag or e-mail address. type holds the
 * SearchRequestResponseType name.
 */
data class DsApiTypeAheadResult(
    @JvmField var id: String? = null,
    @JvmField var name: String? = null,
    @JvmField var type: String? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null
) {
    fun getType(): DsApiEnums.SearchRequestResponseType? =
        DsApiEnums.SearchRequestResponseType.values().firstOrNull { it.name == type }
}
