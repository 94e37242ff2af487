package com.garlevio.dsapi.v1.type

/**
 * A survey's results; -1 counts mark results that are not shown.
 */
data class DsApiSurveyResults(
    @JvmField var participants: Int = 0,
    @JvmField var totalCompleted: Int = 0,
    @JvmField var questions: List<QuestionResults>? = null
) {
    /**
     * The votes on one question, per option.
     */
    data class QuestionResults(
        @JvmField var answers: List<DsApiSurveyAnswerResults>? = null
    )
}
