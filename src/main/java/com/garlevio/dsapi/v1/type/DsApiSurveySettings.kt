package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * How a survey runs: its end date, the points it gives, whether answers are anonymous and
 * whether they can be changed once the survey is completed.
 */
data class DsApiSurveySettings(
    @JvmField var surveyEndDate: Date? = null,
    @JvmField var pointsAwarded: Int = 0,
    @JvmField var isAnonymous: Boolean = false,
    @JvmField var isEditableAfterComplete: Boolean = false
)
