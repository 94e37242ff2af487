/*
 * Shows a user's leaderboards as a table of inflated item rows, with data from a
 * LeaderBoardViewModel. onCreate reads the user id and an auto-open flag from the arguments.
 * onCreateView shows a loading message, starts a load and subscribes to the view model's
 * leaderboard and error streams. Each leaderboard delivery rebuilds the table from the view
 * model's sorted list and its membership map. A row click, or the auto-open flag, launches the
 * rank screen for one board with the same user id and name.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModelProviders
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember
import com.garlevio.enterprise.iamvz.R
import app.binding.LeaderboardItemBinding
import app.net.SessionManager
import app.util.ErrorMessages
import app.util.ViewUtils
import viewmodel.LeaderBoardViewModel

@StabilityInferred(parameters = 0)
class LeaderBoardListFragment : ProgressFragment() {
	private lateinit var viewModel: LeaderBoardViewModel
	/**
	 * This stays -1 until onCreate reads it from the arguments, which fall back to the session's
	 * user id.
	 */
	private var userId: Long = -1
	/**
	 * The flag works only once: it is cleared when the first non-empty delivery opens a board, so
	 * later reloads do not reopen it.
	 */
	private var autoOpenFirst = false

	companion object Factory {
		fun create(): LeaderBoardListFragment = LeaderBoardListFragment()

		private val FRAGMENT_TAG = LeaderBoardListFragment::class.java.simpleName + ".FRAGMENT_TAG"
	}

	//region Show Leaderboard list
	private fun observeViewModel() {
		viewModel.leaderboards().observe(viewLifecycleOwner) { boardList -> bindBoardList(boardList) }
		viewModel.errors().observe(viewLifecycleOwner) { e -> showLoadError(e) }
	}

	private fun bindBoardList(boardList: List<DsApiLeaderboard>) {
		val board_table = findViewById<ViewGroup>(R.id.all_leaderboards_table)
		// Each delivery clears the table and rebuilds every row.
		board_table.removeAllViews()
		// Rows come from the view model's sorted list, not from the delivered list, which is only
		// checked for emptiness below.
		val sortedBoardList = viewModel.sortedLeaderboards(userId)
		var populated = false
		for (leaderboard in sortedBoardList) {
			val itemBinding = LeaderboardItemBinding.inflate(LayoutInflater.from(context), board_table, true)
			// The row is already attached by this point. If memberships is null, the row stays
			// unbound and populated stays false, so the loading message remains.
			val membership: Map<Long, DsApiUserLeaderboardMember> = viewModel.memberships(userId) ?: continue
			itemBinding.setMember(membership[leaderboard.leaderboardId])
			itemBinding.setLeaderboard(leaderboard)
			itemBinding.setFragment(this@LeaderBoardListFragment)
			populated = true
		}

		if (populated) {
			showMessage(null, false)
		}

		// Opening the first sorted board takes the place of refreshing the root view.
		if (autoOpenFirst && !boardList.isEmpty()) {
			autoOpenFirst = false
			openRank(sortedBoardList[0].leaderboardId)
		} else {
			ViewUtils.refresh(rootView as ViewGroup)
		}
	}

	private fun showLoadError(e: DsApiError?) {
		if (e != null) {
			// handleApiErrors gets the first chance at the error. Only when it returns false does
			// the default error text go to the message area.
			if (!handleApiErrors(true, getString(R.string.leaderboard_load_error_default), null, e)) {
				showMessage(ErrorMessages.getErrorMessage(context, R.string.leaderboard_load_error_default, e), false)
			}
		}
	}

	private fun openRank(leaderboardId: Long) {
		LeaderBoardRankActivity.Launcher.launch(helperActivity!!, leaderboardId, userId, argumentsBundle.getString("com.garlevio.android.voicestorm.UserName"))
	}

	//endregion
	//region Lifecycle
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)

		val args = argumentsBundle
		// When the launcher passed no id, this defaults to the signed-in user's id from
		// SessionManager.
		userId = args.getLong("com.garlevio.android.voicestorm.UserId", SessionManager.getInstance().getUserId())

		autoOpenFirst = args.getBoolean("BUNDLE_AUTO_OPEN_FIRST", false)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)

		setContentLayout(R.layout.fragment_all_leaderboards)
		showMessage(getString(R.string.progress_bar_loading), true)

		// The load starts before the observers are added. LiveData hands its latest value to an
		// observer once that observer is active, so results from this load still reach
		// bindBoardList.
		viewModel.load(userId)
		observeViewModel()

		return view
	}

	override fun onRefresh() {
		super.onRefresh()

		viewModel.load(userId)
	}
	//endregion

	fun onBoardClick(v: View) {
		// The clicked view's tag is read as the leaderboard id. A null tag is ignored, and a tag
		// that is not a Long throws on the cast.
		val leaderBoardId = v.tag
		if (leaderBoardId != null) openRank(leaderBoardId as Long)
	}
}
