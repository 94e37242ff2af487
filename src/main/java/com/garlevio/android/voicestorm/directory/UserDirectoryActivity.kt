/*
 * Hosts the user directory screen. On first creation it adds a UserDirectoryFragment that carries
 * the launch extras under a fixed tag. After recreation it finds that same fragment again, so
 * quick-scroll clicks from the layout reach the live instance.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

class UserDirectoryActivity : HelperActivity() {
    private lateinit var fragment: UserDirectoryFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (lifecycleController.shouldAbortCreate()) {
            return
        }
        // A null bundle means first creation. Otherwise the fragment manager has already restored
        // the fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            fragment = UserDirectoryFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(com.garlevio.enterprise.iamvz.R.id.container, fragment, UserDirectoryFragment.getFragmentTag()).commit()
        } else {
            fragment = supportFragmentManager.findFragmentByTag(UserDirectoryFragment.getFragmentTag()) as UserDirectoryFragment
        }
    }

    override fun getTitleResId(): Int {
        return R.string.title_activity_user_directory
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    fun quickScroll(view: View) {
        fragment.quickScrollTo(view)
    }
}
