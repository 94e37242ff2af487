package com.garlevio.dsapi.v1.type

/**
 * The member's profile questions with their answers.
 */
data class DsApiUserProfileQuestions(
    @JvmField var profileQuestions: List<DsApiProfileQuestion>? = null
)
