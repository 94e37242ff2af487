/*
 * Hosts ContentLanguageFragment and gives it the first chance to handle the back button; the
 * normal back behavior runs only when the fragment's handlesBackPress returns false.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle

import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

class ContentLanguageActivity : HelperActivity() {
    override fun getTitleResId(): Int =
        R.string.title_activity_content_language

    override fun onBackPressed() {
        val fragment =
            supportFragmentManager.findFragmentByTag(ContentLanguageFragment.fragmentTag) as ContentLanguageFragment
        if (!fragment.handlesBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one under the same tag, which onBackPressed looks up.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(
                com.garlevio.enterprise.iamvz.R.id.container,
                ContentLanguageFragment(),
                ContentLanguageFragment.fragmentTag
            )?.commit()
        }
    }
}
