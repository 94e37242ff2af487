package com.garlevio.dsapi.v1.type

/**
 * One option of a survey question; a free-form option asks for text as well.
 */
data class DsApiOption(
    @JvmField var optionId: Long = 0L,
    @JvmField var text: String? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var isFreeForm: Boolean = false
)
