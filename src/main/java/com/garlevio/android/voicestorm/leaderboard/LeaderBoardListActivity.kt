/*
 * Hosts the screen listing all leaderboards. On first creation it adds a new
 * LeaderBoardListFragment to the container and gives it the launching intent's extras as its
 * arguments. The home action finishes the activity.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

@StabilityInferred(parameters = 0)
class LeaderBoardListActivity : HelperActivity() {
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This is skipped on restore, because the fragment manager re-creates the fragment it
		// already holds, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			val fragment = LeaderBoardListFragment.Factory.create()
			fragment.arguments = intent.extras
			supportFragmentManager.beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment).commit()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun getTitleResId(): Int {
		return R.string.title_activity_all_leaderboards
	}
}
