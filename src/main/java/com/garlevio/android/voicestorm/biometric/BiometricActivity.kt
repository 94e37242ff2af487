/*
 * Hosts the biometric check screen: on first creation it adds a BiometricFragment to the
 * container, sets a cancelled result by default and begins analytics tracking. onStop ends that
 * tracking only when the activity is finishing. The toolbar home button logs out, opens the
 * accounts screen, returns RESULT_FIRST_USER and finishes, so a caller can tell this exit apart
 * from a cancel or from the RESULT_OK the fragment sets on success.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.RequiresApi
import analytics.AnalyticsTracker
import app.auth.DsApiHelper
import app.auth.DsApiPersister
import app.config.AppConfig
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.enterprise.iamvz.R

@RequiresApi(Build.VERSION_CODES.Q)
class BiometricActivity : AccentlessActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the controller says creation should stop, nothing below runs, so tracking is never
        // begun and no fragment is added.
        if(lifecycleController.shouldAbortCreate()) return

        // The icon is set again by the call after the next two lines, and that later call decides:
        // it passes false only when no access host is configured and at least one account is
        // stored.
        updateNavigationIcon(true)
        setResult(Activity.RESULT_CANCELED) // default result to return from this activity
        AnalyticsTracker.instance.begin() // begin analytics tracking
        // decide which navigation icon to show in the toolbar
        updateNavigationIcon(!(AppConfig.getAccessHost() == null && DsApiPersister.countAccounts(activityContext) > 0))

        // After recreation the fragment manager restores the existing fragment under the same tag,
        // so it is added only on first creation to avoid a duplicate.
        if (savedInstanceState == null) {
            val fragment = BiometricFragment()
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, BiometricFragment.fragmentTag)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when {
            (id == android.R.id.home) -> {
                DsApiHelper.logout(this)
                ActivityNavigator.navigate(this, ActivityNavigator.Destination.Accounts)
                setResult(Activity.RESULT_FIRST_USER)
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping for backgrounding or a configuration change leaves tracking running; only a
        // real finish ends it.
        if (isFinishing) {
            AnalyticsTracker.instance.end() // if the activity is finishing, end the analytics tracking
        }
    }
}
