package com.garlevio.dsapi.v1.type

/**
 * The longest comment a network accepts with a share.
 */
data class DsApiPostShareCommentRules(
    @JvmField var provider: String? = null,
    @JvmField var shareMaxCharacterLimit: Int = 0
)
