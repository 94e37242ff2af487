/*
 * Holds an optional RUM context, null by default, compared by value.
 */
package datadog.context

data class DatadogContext(val rum: DatadogRumContext? = null)
