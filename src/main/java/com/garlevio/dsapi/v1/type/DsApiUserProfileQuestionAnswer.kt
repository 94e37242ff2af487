package com.garlevio.dsapi.v1.type

/**
 * One possible answer of a profile question.
 */
data class DsApiUserProfileQuestionAnswer(
    @JvmField var answerId: Long = 0L,
    @JvmField var answer: String? = null
)
