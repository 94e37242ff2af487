package com.garlevio.dsapi.v1.type

/**
 * How many members chose one option of a question.
 */
data class DsApiSurveyAnswerResults(
    @JvmField var optionId: Long = 0L,
    @JvmField var text: String? = null,
    @JvmField var count: Int = 0
)
