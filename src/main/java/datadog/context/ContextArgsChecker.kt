/*
 * Takes a context, environment and service names, and tracking consent, without storing them.
 */
package datadog.context

import android.content.Context
import com.datadog.android.privacy.TrackingConsent

internal class ContextArgsChecker(
    context: Context,
    envName: String,
    serviceName: String,
    trackingConsent: TrackingConsent
)
