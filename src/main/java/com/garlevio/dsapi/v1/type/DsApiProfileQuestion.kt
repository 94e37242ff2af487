package com.garlevio.dsapi.v1.type

/**
 * A profile question with its possible answers.
 */
data class DsApiProfileQuestion(
    @JvmField var question: Question? = null,
    @JvmField var answers: List<DsApiUserProfileQuestionAnswer>? = null
) {
    /**
     * The question itself; only publicly visible questions appear on a profile.
     */
    data class Question(
        @JvmField var questionId: Long = 0L,
        @JvmField var name: String? = null,
        @JvmField var questionType: DsApiEnums.ProfileQuestionTypeEnum? = null,
        @JvmField var isPubliclyVisible: Boolean = false,
        @JvmField var required: Boolean = false
    ) {
        fun getQuestionType(): DsApiEnums.ProfileQuestionTypeEnum? = questionType
    }
}
