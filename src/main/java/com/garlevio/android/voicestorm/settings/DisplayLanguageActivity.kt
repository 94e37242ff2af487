/*
 * Hosts DisplayLanguageFragment in the container and sends back presses to it first, falling back
 * to the normal behavior only when its handlesBackPress returns false.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle

import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

import DisplayLanguageFragment

class DisplayLanguageActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_display_language

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag(DisplayLanguageFragment.fragmentTag) as DisplayLanguageFragment
        if (!fragment.handlesBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        // Adding the fragment only when there is no saved state avoids a second copy on
        // recreation, since the restored fragment keeps the tag that onBackPressed searches for.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                com.garlevio.enterprise.iamvz.R.id.container,
                DisplayLanguageFragment(),
                DisplayLanguageFragment.fragmentTag
            )?.commit()
        }
    }
}
