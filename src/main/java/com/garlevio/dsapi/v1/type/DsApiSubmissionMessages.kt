package com.garlevio.dsapi.v1.type

/**
 * The community's own texts for submitted posts; empty ones fall back to the app's.
 */
data class DsApiSubmissionMessages(
    @JvmField var postSubmissionConfirmation: String? = null
)
