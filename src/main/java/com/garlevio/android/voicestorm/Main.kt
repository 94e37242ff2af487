package com.garlevio.android.voicestorm

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth.DsApiHelper
import app.auth.DsApiPersister
import app.net.AppConfig
import app.net.SessionManager
import app.binding.SplashBinding
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.NoInternetConnectionActivity
import com.garlevio.android.voicestorm.biometric.BiometricActivity
import jobs.StartupJob

/**
 * The launcher: shows the splash while the stored session is tried, then opens the home screen,
 * or the sign-in screen when there is no session. On the way it asks for a biometric unlock when
 * the community wants one for a restored session, opens the compliance gate when the terms must
 * be accepted first, and the no-connection screen when the API can't be reached; their results
 * decide what comes next.
 */
class Main : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashBinding.inflate(layoutInflater).root)
        startUp()
    }

    private fun startUp() {
        VoiceStormApp.appContext.jobManager.add(StartupJob(0, 0, TargetCallback.create(this, "onStartup")))
    }

    @CallbackKeep
    fun onStartup(loginTime: Long, result: DsApiHelper.InitAccountResult) {
        if (isFinishing) {
            return
        }
        when {
            // 0, 1 and 2 are the successful sign-ins (already, access token, refresh token); 1 and 2
            // restored a stored session
            result.loginResult in 0..2 -> {
                if (result.loginResult != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && AppConfig.getInstance().settings?.enableBiometricAuthentication == true) {
                    startActivityForResult(Intent(this, BiometricActivity::class.java), REQUEST_BIOMETRIC)
                } else {
                    openHome()
                }
            }
            result.loginResult == -4 -> { // LOGIN_ERROR_MUC
                // the failed sign-in cleared the session; the gate answers with the stored one
                DsApiPersister.getAccessSettings(this)?.let {
                    SessionManager.getInstance().accessToken = it.accessToken
                    SessionManager.getInstance().expiration = it.expirationDate
                }
                startActivityForResult(Intent(this, MUCActivity::class.java), REQUEST_MUC)
            }
            DsApiHelper.isNetworkError(result.loginResult) ->
                startActivityForResult(Intent(this, NoInternetConnectionActivity::class.java), REQUEST_NO_INTERNET)
            else -> openLogin(result.loginResult)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_BIOMETRIC -> when (resultCode) {
                Activity.RESULT_OK -> openHome()
                // the member signed out to switch accounts; the accounts screen is open
                Activity.RESULT_FIRST_USER -> finish()
                else -> {
                    // LOGIN_ERROR_BIOMETRIC_AUTH_FAILED: the restored session is dropped and the
                    // member signs in again
                    DsApiHelper.reset(this)
                    openLogin(-5)
                }
            }
            // accepted terms, or "try again": start over
            REQUEST_MUC, REQUEST_NO_INTERNET ->
                if (resultCode == Activity.RESULT_OK) startUp() else finish()
        }
    }

    private fun openHome() {
        // the screens are tinted with the community's colour
        VoiceStormApp.appContext.setThemeColor(DsApiHelper.getCurrentAccentColor())
        ActivityNavigator.start(this, ActivityNavigator.Destination.Home, intent.extras)
        finish()
    }

    private fun openLogin(loginResult: Int) {
        val extras = Bundle()
        extras.putParcelable("com.garlevio.android.voicestorm.MainIntent", Intent(intent))
        extras.putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
        // The community found for the app's access host, so sign-in starts in it
        AppConfig.getInstance().sphere?.let { extras.putLong("com.garlevio.android.voicestorm.SphereId", it.id) }
        ActivityNavigator.start(this, ActivityNavigator.Destination.Login, extras)
        finish()
    }

    private companion object {
        const val REQUEST_BIOMETRIC = 1
        const val REQUEST_MUC = 2
        const val REQUEST_NO_INTERNET = 3
    }
}
