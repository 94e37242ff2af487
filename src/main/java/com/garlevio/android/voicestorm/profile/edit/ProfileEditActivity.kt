/*
 * Hosts ProfileEditFragment in the container view and sends back presses to visible
 * HelperFragments before the default behavior runs. The fragment is added only on first creation
 * and receives the launching intent's extras as its arguments.
 */
package com.garlevio.android.voicestorm.profile.edit

import android.os.Bundle
import android.view.MenuItem

import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R

class ProfileEditActivity : HelperActivity() {

    override fun getTitleResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIconWithDescription(
                R.drawable.ic_cross,
                R.string.close_image_description)

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            val fragment = ProfileEditFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, ProfileEditFragment.fragmentTag)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Returning false leaves the home item unconsumed, so fragment menu handlers such as
            // DivisionsFragment's can act on it.
            android.R.id.home -> return false
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The first visible HelperFragment whose handlesBackPress returns true consumes the press;
        // if none does, the default back behavior runs.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is HelperFragment && fragment.isVisible) {
                if (fragment.handlesBackPress()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }
}
