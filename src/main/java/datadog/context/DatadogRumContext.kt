/*
 * Groups optional application, session and view IDs, each null unless given.
 */
package datadog.context

data class DatadogRumContext(
    val applicationId: String? = null,
    val sessionId: String? = null,
    val viewId: String? = null
)
