/*
 * Hosts the profile screen by adding a ProfileViewFragment built from the intent extras. The up
 * button leads either to the Home destination or back to the previous screen.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

@StabilityInferred(parameters = 0)
class ProfileActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldAbortCreate reports true, onCreate returns before any fragment is added.
        if (lifecycleController.shouldAbortCreate()) return

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            val fragment = ProfileViewFragment.newInstance()
            fragment.arguments = intent.extras   // pass args into fragment

            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, ProfileViewFragment.fragmentTag)
                .commit()
        }
    }

    override fun getTitleResId(): Int = R.string.title_activity_profile

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // When isTopActivity reports true, Home is opened with a slide-right transition
            // instead of finishing; otherwise the activity simply finishes.
            if (isTopActivity(ProfileActivity::class.java)) {
                ActivityNavigator.navigate(this, ActivityNavigator.Destination.Home, null)
                overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit)
            } else {
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
