/*
 * Opens the ranking for one leaderboard. The Launcher packs the board id, user id and user name
 * into a bundle and starts the Leaderboard destination through ActivityNavigator. onCreate then
 * adds a LeaderBoardRankFragment under its tag, with those extras as its arguments.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import app.ui.BundleBuilder
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

@StabilityInferred(parameters = 0)
class LeaderBoardRankActivity : HelperActivity() {
	companion object Launcher {
		fun launch(context: Context, boardId: Long, userId: Long, userName: String?) {
			val args = BundleBuilder.of()
					.putLong("com.garlevio.android.voicestorm.LeaderboardId", boardId)
					.putLong("com.garlevio.android.voicestorm.UserId", userId)
					.putString("com.garlevio.android.voicestorm.UserName", userName)
					.bundle
			ActivityNavigator.start(context, ActivityNavigator.Destination.Leaderboard, args, null)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// When the lifecycle controller asks to stop creation, this returns before any fragment is
		// added.
		if (lifecycleController.shouldAbortCreate())
			return

		if (savedInstanceState == null) {
			val fragment: Fragment = LeaderBoardRankFragment()
			fragment.arguments = intent.extras
			val tag = LeaderBoardRankFragment.tag
			// On restore, the fragment manager already holds this fragment under the same tag.
			supportFragmentManager.beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, tag).commit()
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			finish()
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)
		// This runs after onCreate has finished, so any title set during creation is cleared.
		title = null
	}

	override fun getTitleResId(): Int {
		return R.string.app_name
	}
}
