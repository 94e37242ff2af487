/*
 * Hosts LanguageSettingFragment, forwards the launching intent's extras to it as arguments, and
 * reports RESULT_OK when the user leaves through the home button.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.view.MenuItem

import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

class LanguageSettingActivity : HelperActivity() {
    override fun getTitleResId() = R.string.title_activity_language_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (lifecycleController.shouldAbortCreate()) return
        if (savedInstanceState == null) {
            val fragment = LanguageSettingFragment()
            // The fragment's arguments are null when the intent carries no extras.
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(
                com.garlevio.enterprise.iamvz.R.id.container,
                fragment,
                LanguageSettingFragment.fragmentTag,
            )?.commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes this activity with RESULT_OK instead of passing the item to the base
            // handler; all other items still go to super.
            android.R.id.home -> {
                setResult(RESULT_OK)
                finish()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }
}
