package com.garlevio.android.voicestorm.channel

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator

/**
 * Receives the app-scheme URL a web sign-in (or account connection) returns to and hands it to
 * the screen listening for that scheme; the URL names that screen in its activity parameter.
 */
class VoiceStormCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        if (data != null) {
            val scheme = data.scheme ?: ""
            val listener = VoiceStormApp.appContext.dataStore.getListener(scheme)
            if (listener == null || !listener.matches(scheme, data.toString())) {
                Log.w(TAG, "no screen is waiting for ${data.getQueryParameter(ACTIVITY_PARAM)}")
            }
        }
        finish()
    }

    companion object {
        private const val TAG = "VoiceStormCallback"
        private const val ACTIVITY_PARAM = "activity"

        /** The app's callback address; its scheme is the one the manifest registers. */
        const val APP_URI = "vsiamvz://callback/"

        /** Adds the screen the callback is for to the callback address. */
        @JvmStatic
        fun addActivityTypeToUri(uri: Uri, destination: ActivityNavigator.Destination): Uri =
            uri.buildUpon().appendQueryParameter(ACTIVITY_PARAM, destination.name).build()
    }
}
