package com.garlevio.dsapi.v1.type

/**
 * One answer stored for a survey question: the chosen option and, for a free-form option,
 * the text the member typed.
 */
data class DsApiAnswer(
    @JvmField var questionId: Long = 0L,
    @JvmField var optionId: Long = 0L,
    @JvmField var displayOrder: Long = 0L,
    @JvmField var text: String? = null,
    @JvmField var isFreeForm: Boolean = false
)
