package com.garlevio.dsapi.v1.type

/**
 * One log entry sent to the integration log. level holds the LogLevelEnum name.
 */
data class DsApiIntegrationLog(
    @JvmField var userAgent: String? = null,
    @JvmField var message: String? = null,
    @JvmField var level: String? = null,
    @JvmField var meta: Map<String, String>? = null
) {
    fun setLevel(value: DsApiEnums.LogLevelEnum?) {
        level = value?.name
    }
}
