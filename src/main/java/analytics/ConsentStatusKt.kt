/*
 * Adds an isGranted check, true only for TrackingConsent.GRANTED.
 */
package analytics

val com.datadog.android.privacy.TrackingConsent.isGranted get() = this == com.datadog.android.privacy.TrackingConsent.GRANTED
