/*
 * Hosts PasswordSettingFragment in the container view and hands it the launch extras; the Up
 * button finishes the activity with RESULT_OK.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

/**
 * Activity for displaying password settings.
 */
@StabilityInferred(parameters = 0) class PasswordSettingActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_password_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stops right after super when the lifecycle controller says so, and then no fragment is
        // added.
        if (lifecycleController.shouldAbortCreate()) {
            return
        }
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            // Pass extras onto fragment.
            val fragment: Fragment = PasswordSettingFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(
                    com.garlevio.enterprise.iamvz.R.id.container, fragment, PasswordSettingFragment.fragmentTag
                    )
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up is handled here by returning RESULT_OK and finishing, not by the default navigation.
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
