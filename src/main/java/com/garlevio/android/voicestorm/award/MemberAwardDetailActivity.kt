/*
 * Hosts the member award detail screen. launch packs a user id and an award index into a bundle
 * and starts the activity through the navigator. onCreate then hands the intent extras to the
 * detail fragment as its arguments. The home action closes the screen.
 */
package com.garlevio.android.voicestorm.award

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import app.ui.BundleBuilder

import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity

import com.garlevio.enterprise.iamvz.R

class MemberAwardDetailActivity : HelperActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing fragment and adding again would create a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, MemberAwardDetailFragment.newInstance().apply {
                        arguments = intent.extras
                    }, MemberAwardDetailFragment.fragmentTag)
                    .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * These two keys must match the ones MemberAwardDetailFragment reads in onCreate.
         */
        fun launch(context: Context, userId: Long, memberAwardIndex: Int) {
            ActivityNavigator.start(context, ActivityNavigator.Destination.MemberAward, BundleBuilder.of()
                    .putInt("com.garlevio.android.voicestorm.MemberAwardIndex", memberAwardIndex)
                    .putLong("com.garlevio.android.voicestorm.UserId", userId)
                    .bundle, null)
        }
    }
}
