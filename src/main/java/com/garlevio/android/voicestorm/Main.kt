package com.garlevio.android.voicestorm

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth.DsApiHelper
import app.net.AppConfig
import app.binding.SplashBinding
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import jobs.StartupJob

/**
 * The launcher: shows the splash while the stored session is tried, then opens the home screen,
 * or the sign-in screen when there is no session.
 */
class Main : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashBinding.inflate(layoutInflater).root)
        VoiceStormApp.appContext.jobManager.add(StartupJob(0, 0, TargetCallback.create(this, "onStartup")))
    }

    @CallbackKeep
    fun onStartup(loginTime: Long, result: DsApiHelper.InitAccountResult) {
        if (isFinishing) {
            return
        }
        // 0, 1 and 2 are the successful sign-ins (already, access token, refresh token)
        if (result.loginResult in 0..2) {
            // the screens are tinted with the community's colour
            VoiceStormApp.appContext.setThemeColor(DsApiHelper.getCurrentAccentColor())
            ActivityNavigator.start(this, ActivityNavigator.Destination.Home, intent.extras)
        } else {
            val extras = Bundle()
            extras.putParcelable("com.garlevio.android.voicestorm.MainIntent", Intent(intent))
            extras.putInt("com.garlevio.android.voicestorm.loginResult", result.loginResult)
            // The community found for the app's access host, so sign-in starts in it
            AppConfig.getInstance().sphere?.let { extras.putLong("com.garlevio.android.voicestorm.SphereId", it.id) }
            ActivityNavigator.start(this, ActivityNavigator.Destination.Login, extras)
        }
        finish()
    }
}
