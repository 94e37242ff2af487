/*
 * Shows the notification settings screen: after the base activity's setup, and unless its
 * lifecycle controller says to stop, it places the settings fragment in the container once.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

/**
 * The host of the notification preferences (Destination.NotificationSettings, from the settings list).
 */
class NotificationSettingsActivity : HelperActivity() {
    override fun getTitleResId(): Int = R.string.fragment_title_notification_settings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, NotificationSettingsFragment(), NotificationSettingsFragment.getFragmentTag())
                .commit()
        }
    }
}
