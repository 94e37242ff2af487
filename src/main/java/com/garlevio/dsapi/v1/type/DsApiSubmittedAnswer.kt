package com.garlevio.dsapi.v1.type

/**
 * An answer the member sends for a survey question; freeFormText goes with a free-form option.
 */
data class DsApiSubmittedAnswer(
    @JvmField var optionId: Long = 0L,
    @JvmField var freeFormText: String? = null
)
