// Stand-in for the Datadog Android SDK 1.x (not served): the tracking-consent values.
package com.datadog.android.privacy;

public enum TrackingConsent {
    GRANTED, NOT_GRANTED, PENDING
}
