// Stand-in for the Datadog Android SDK 1.x (not served): records the set-up and the consent in the log; sends nothing.
package com.datadog.android;

import android.content.Context;
import android.util.Log;
import com.datadog.android.core.configuration.Configuration;
import com.datadog.android.core.configuration.Credentials;
import com.datadog.android.privacy.TrackingConsent;

public final class Datadog {
    private static final String TAG = "Datadog";
    private static boolean initialized;
    private static TrackingConsent trackingConsent = TrackingConsent.PENDING;

    private Datadog() {}

    /**
     * Only logs the set-up; unlike the SDK, it starts no feature and uploads nothing.
     */
    public static void initialize(Context context, Credentials credentials, Configuration configuration, TrackingConsent consent) {
        if (initialized) {
            Log.w(TAG, "already initialized");
            return;
        }
        initialized = true;
        trackingConsent = consent;
        Log.i(TAG, "initialize " + credentials + " " + configuration + " consent=" + consent);
    }

    public static void setTrackingConsent(TrackingConsent consent) {
        trackingConsent = consent;
        Log.i(TAG, "tracking consent " + consent);
    }
}
