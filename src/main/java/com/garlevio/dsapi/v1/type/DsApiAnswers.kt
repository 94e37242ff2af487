package com.garlevio.dsapi.v1.type

/**
 * The answers a member has given to a survey.
 */
data class DsApiAnswers(
    @JvmField var answers: List<DsApiAnswer>? = null
)
