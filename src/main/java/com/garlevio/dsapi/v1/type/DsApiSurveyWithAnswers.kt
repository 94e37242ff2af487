/*
 * Holds one survey with its questions, the member's answers, settings and dates; status stays raw
 * text, turned into an enum by getStatus.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A survey with its questions and the member's answers. status holds the SurveyStatusEnum name.
 */
data class DsApiSurveyWithAnswers(
    @JvmField var id: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var type: DsApiEnums.SurveyType? = null,
    @JvmField var status: String? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var settings: DsApiSurveySettings? = null,
    @JvmField var questionCount: Int = 0,
    @JvmField var questions: List<DsApiQuestionWithOptions>? = null,
    @JvmField var answers: List<DsApiAnswer>? = null,
    @JvmField var showResultsAfterCompletion: Boolean = false,
    @JvmField var totalCompleted: Int = 0,
    @JvmField var userStartDate: Date? = null,
    @JvmField var userCompleteDate: Date? = null
) {
    /**
     * Compares status with each constant name exactly; null or unknown text gives null instead of
     * the exception valueOf would throw.
     */
    fun getStatus(): DsApiEnums.SurveyStatusEnum? =
        DsApiEnums.SurveyStatusEnum.values().firstOrNull { it.name == status }
}
