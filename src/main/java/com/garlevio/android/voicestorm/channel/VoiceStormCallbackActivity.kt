package com.garlevio.android.voicestorm.channel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.net.ApiLogger
import app.net.DsApiRequests
import app.net.SessionManager
import app.task.BackgroundTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator

/**
 * Receives the app-scheme URL a web sign-in (or account connection) returns to and hands it to
 * the screen listening for that scheme; the URL names that screen in its activity parameter. With
 * no screen listening (an account was connected), the member's accounts are fetched again and the
 * named screen opens.
 */
class VoiceStormCallbackActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        if (data != null) {
            val scheme = data.scheme ?: ""
            val listener = VoiceStormApp.appContext.dataStore.getListener(scheme)
            if (listener == null || !listener.matches(scheme, data.toString())) {
                val name = data.getQueryParameter(ACTIVITY_PARAM)
                val destination = ActivityNavigator.Destination.values().firstOrNull { it.name == name }
                if (destination != null) {
                    openWithAccounts(destination)
                    return
                }
                Log.w(TAG, "no screen is waiting for $name")
            }
        }
        finish()
    }

    /** Fetches the member (with their connected accounts) off the main thread, then opens the screen. */
    private fun openWithAccounts(destination: ActivityNavigator.Destination) {
        VoiceStormApp.appContext.jobManager.submit(object : BackgroundTask() {
            override fun execute() {
                val user = DsApiRequests.getCurrentUser(3)
                ApiLogger.logResponse(TAG, "getUser", user)
                runOnUiThread {
                    if (ApiLogger.isSuccess(user)) SessionManager.getInstance().setUser(user.result)
                    // the screen that asked comes back to the front, or opens
                    ActivityNavigator.start(this@VoiceStormCallbackActivity, destination, null,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    finish()
                }
            }
        })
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
