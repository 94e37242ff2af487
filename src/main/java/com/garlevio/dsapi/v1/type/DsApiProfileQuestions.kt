package com.garlevio.dsapi.v1.type

/**
 * The community's profile questions.
 */
data class DsApiProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null
)
