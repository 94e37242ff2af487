/*
 * Holds one survey question from the API with its kind, position, optional flag and options.
 */
package com.garlevio.dsapi.v1.type

/**
 * A survey question with its options, in displayOrder.
 */
data class DsApiQuestionWithOptions(
    @JvmField var id: Long = 0L,
    @JvmField var text: String? = null,
    @JvmField var type: DsApiEnums.SurveyQuestionTypeEnum? = null,
    @JvmField var displayOrder: Long = 0L,
    @JvmField var isOptional: Boolean = false,
    @JvmField var options: List<DsApiOption>? = null
) {
    /**
     * Returns the stored enum as is; no name lookup.
     */
    fun getType(): DsApiEnums.SurveyQuestionTypeEnum? = type
}
