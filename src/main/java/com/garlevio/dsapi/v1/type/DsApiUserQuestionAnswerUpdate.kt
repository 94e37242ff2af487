package com.garlevio.dsapi.v1.type

/**
 * An answer the member gives to a profile question; freeText goes with a free-text question.
 */
data class DsApiUserQuestionAnswerUpdate(
    @JvmField var answerId: Long = 0L,
    @JvmField var freeText: String? = null
)
