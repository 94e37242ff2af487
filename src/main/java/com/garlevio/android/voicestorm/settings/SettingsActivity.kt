/*
 * Shows the account settings screen: after the base activity's setup, and unless its lifecycle
 * controller says to stop, it adds the settings fragment to the container.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

/**
 * The host of the account settings list (Destination.Settings, from the drawer).
 */
class SettingsActivity : HelperActivity() {
    override fun getTitleResId(): Int = R.string.title_activity_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, so it is not added twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SettingsFragment(), SettingsFragment.FRAGMENT_TAG)
                .commit()
        }
    }
}
