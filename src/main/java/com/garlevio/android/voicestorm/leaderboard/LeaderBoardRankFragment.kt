/*
 * Shows the ranked users of one leaderboard, highlighting one user, with a toolbar spinner to
 * switch leaderboards, pull-to-refresh and endless scrolling. onCreate reads the user id and name
 * from the arguments, onCreateView builds the binding and the list adapter and reads the
 * leaderboard id, and onActivityCreated gets the view model, subscribes to it and starts the first
 * load. Leaderboard updates fill the spinner, and rank updates redraw the header and the list. The
 * fragment, its spinner listener and its inner adapter all share leaderboardId, userId and the
 * view model, so onCreateView must run before onActivityCreated for the observers to find the
 * binding.
 */
package com.garlevio.android.voicestorm.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.binding.LeaderboardRankBinding
import app.binding.LeaderboardUserItemBindingBase
import app.net.ApiLogger
import app.net.SessionManager
import app.ui.DividerDecoration
import app.ui.EndlessScrollAdapter
import app.ui.ToolbarSpinnerAdapter
import app.util.DateFormatter
import app.util.RecyclerItemClicks
import app.util.Utilities
import app.util.ViewUtils

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser

import com.garlevio.enterprise.iamvz.R

import viewmodel.LeaderBoardViewModel

class LeaderBoardRankFragment : HelperFragment(),
    AdapterView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener,
    EndlessScrollAdapter.ScrollListener {

    private lateinit var binding: LeaderboardRankBinding
    /**
     * Each row's bind overwrites this, so it holds the last row bound rather than a user the
     * person picked.
     */
    private var selectedUser: DsApiLeaderboardUser? = null
    /**
     * The user whose row is highlighted; comparing it with the session user decides the header
     * wording and whether refresh is allowed.
     */
    private var userId: Long = 0
    private var leaderboardSpinner: Spinner? = null
    private lateinit var viewModel: LeaderBoardViewModel
    private var userName: String? = null
    /**
     * Stays -1 until onCreateView reads the argument, and changes when the spinner picks another
     * board.
     */
    private var leaderboardId: Long = -1
    /**
     * Stays -1 until the current board is found in the list or a spinner position is chosen.
     */
    private var selectedIndex = -1

    /**
     * Runs on every leaderboard update and builds a new spinner adapter each time.
     */
    private fun displayLeaderboards() {
        activity?.title = null
        // The spinner lives in the toolbar provided by the fragment helper
        leaderboardSpinner = ToolbarSpinnerAdapter.getToolbarSpinner(helperActivity!!)
        if (leaderboardSpinner != null) {
            val leaderboards = viewModel.leaderboards
            val spinnerContainer = helperActivity!!.toolbar!!
            val spinnerAdapter = ToolbarSpinnerAdapter(
                    spinnerContainer.context,
                    leaderboards,
                    true,
                    LeaderBoardSpinnerMapper()
            )
            leaderboardSpinner!!.adapter = spinnerAdapter
            // Only positive ids are looked up, so with the -1 default the previous index is kept.
            if (0L < leaderboardId) {
                selectedIndex = viewModel.findIndex(leaderboards, leaderboardId)
            }
            leaderboardSpinner!!.setSelection(selectedIndex)
            leaderboardSpinner!!.onItemSelectedListener = this
        }
    }

    /**
     * Replaces the whole list and scrolls to the highlighted user only when the IsScrolled
     * argument is true.
     */
    private fun updateRankList(users: List<DsApiLeaderboardUser>) {
        binding.viewModel?.setItems(users)
        val bundle = argumentsBundle
        val isScrolled = bundle.getBoolean("IsScrolled")
        if (isScrolled) {
            scrollToCurrentUser()
        }
        binding.refreshLayout.isRefreshing = false
    }

    /**
     * With a member found and userId equal to the session user, rank 3 gives the current-user
     * title with 3. Any other user gets the selected-user title with their name and rank. With no
     * member, the unranked text is used.
     */
    private fun updateHeader() {
        val leaderBoardMember = viewModel.getMember(leaderboardId, userId)
        val title: String = if (leaderBoardMember != null) {
            if (userId == SessionManager.getInstance().userId) {
                getString(R.string.leaderboard_current_user_title, leaderBoardMember.rank)
            } else {
                getString(R.string.leaderboard_selected_user_title, userName, leaderBoardMember.rank)
            }
        } else {
            getString(R.string.leaderboard_unranked)
        }
        binding.rankSubtitle.text = title
        val leaderboard = viewModel.getLeaderboard(leaderboardId)
        val date = if (leaderboard != null) {
            val lastUpdate = DateFormatter.format(leaderboard.userRanksLastUpdateDate)
            String.format(getString(R.string.leaderboard_date_format), lastUpdate)
        } else {
            null
        }
        // Tapping the header area jumps the list back to the highlighted user.
        binding.rootLayout.setOnClickListener { scrollToCurrentUser() }
        binding.rankTitle.text = date
        binding.refreshLayout.isRefreshing = false
    }

    private fun scrollToCurrentUser() {
        val position = viewModel.findUserPosition(userId)
        // A negative position means the user is not in the loaded rows, so nothing scrolls.
        if (0 <= position) {
            binding.rankList.scrollToPosition(position)
        }
    }

    private fun setupItemClick() {
        val itemClicks = RecyclerItemClicks.addTo(binding.rankList)
        itemClicks.setOnItemClickListener { adapterView: RecyclerView, position: Int, _: View ->
            val itemId = adapterView.adapter!!.getItemId(position)
            ActivityNavigator.openProfile(context, itemId)
        }
    }

    /**
     * Observers are tied to the view's lifecycle, so they stop when the view is destroyed.
     */
    private fun observeViewModel() {
        viewModel.leaderboardsUpdates.observe(viewLifecycleOwner) {
            displayLeaderboards()
        }
        viewModel.userRankUpdates.observe(viewLifecycleOwner) {
            binding.refreshLayout.isRefreshing = false
            updateHeader()
            updateRankList(it)
        }
        viewModel.errors.observe(viewLifecycleOwner) {
            handleApiErrors(true, getString(R.string.leaderboard_load_error_default), null, it)
        }
    }

    override fun onFirstItemBound() {
        // nothing to do
    }

    /**
     * Called when the last row is bound; the next page is requested with true, unlike the first
     * load and the refresh load, which pass false.
     */
    override fun onLastItemBound() {
        if (viewModel.isLoadMoreAvailable()) {
            viewModel.loadUserRanks(leaderboardId, true)
            binding.refreshLayout.isRefreshing = true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model must exist, and observers must be registered, before the first load is
        // started.
        viewModel = ViewModelProviders.of(this).get(LeaderBoardViewModel::class.java)
        observeViewModel()
        setupItemClick()
        viewModel.loadUserRanks(leaderboardId, false)
        binding.refreshLayout.isRefreshing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        val bundle = argumentsBundle
        // Missing keys yield 0 for the id and null for the name.
        userId = bundle.getLong("com.garlevio.android.voicestorm.UserId")
        userName = bundle.getString("com.garlevio.android.voicestorm.UserName")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =
            LeaderboardRankBinding.inflate(inflater, container, false)
        val color = VoiceStormApp.appContext.themeColor
        if (color != null) {
            binding.refreshLayout.setColorSchemeColors(color)
        }
        binding.refreshLayout.setOnRefreshListener(this)
        val adapter: LeaderBoardUserAdapter = LeaderBoardUserAdapter()
        adapter.setScrollListener(this)
        binding.viewModel = adapter
        binding.rankList.addItemDecoration(
            DividerDecoration.FirstItemSpacingDecoration(
                resources.getDimensionPixelSize(R.dimen.leaderboard_top_separator_height),
                Utilities.dpToPx(context!!, 1f),
                ContextCompat.getColor(context!!, R.color.divider)
            )
        )
        val bundle = argumentsBundle
        // The id is read here, which is before onActivityCreated uses it for the first load.
        leaderboardId = bundle.getLong("com.garlevio.android.voicestorm.LeaderboardId")
        return binding.root
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The id comes from LeaderBoardSpinnerMapper, so it is a leaderboard id. A different board
        // is stored and reloaded. Selecting the current board only updates the spinner's content
        // description.
        if (id != leaderboardId) {
            leaderboardId = id
            viewModel.loadUserRanks(leaderboardId, false)
            selectedIndex = position
        } else {
            leaderboardSpinner?.let { spinner ->
                val selectedLeaderboard = spinner.selectedItem as DsApiLeaderboard
                spinner.contentDescription = selectedLeaderboard.title
            }
        }
    }

    override fun onRefresh() {
        // Refresh is allowed only when viewing the session user's own ranks. For anyone else the
        // swipe gesture is switched off.
        if (userId == SessionManager.getInstance().userId) {
            binding.refreshLayout.isEnabled = true
            binding.refreshLayout.isRefreshing = true
            // Ranks are reset before the reload so the list starts from the first page again.
            viewModel.resetRanks(null)
            viewModel.loadUserRanks(leaderboardId, false)
        } else {
            binding.refreshLayout.isEnabled = false
            binding.refreshLayout.isRefreshing = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // nothing to do
    }

    /**
     * Spinner entries use the leaderboard id as their item id; a null title becomes an empty
     * label.
     */
    class LeaderBoardSpinnerMapper : ToolbarSpinnerAdapter.ItemMapper<DsApiLeaderboard>() {
        override fun toItemId(item: DsApiLeaderboard): Long {
            return item.leaderboardId
        }

        override fun toLabel(item: DsApiLeaderboard): CharSequence {
            return item.title.orEmpty()
        }
    }

    /**
     * An inner class, so rows can read the fragment's userId, viewModel and context.
     */
    inner class LeaderBoardUserAdapter : EndlessScrollAdapter() {
        private var items: List<DsApiLeaderboardUser> = ArrayList()

        init {
            // Stable ids hold because each id is a user id.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemId(position: Int): Long {
            // Positions outside the list yield Long.MIN_VALUE instead of throwing.
            return if (position < 0 || items.size <= position) {
                Long.MIN_VALUE
            } else items[position].user!!.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            val binding = LeaderboardUserItemBindingBase.inflate(
                    LayoutInflater.from(context), parent, false)
            return UserViewHolder(binding)
        }

        fun setItems(userRankList: List<DsApiLeaderboardUser>) {
            // The list is replaced rather than merged, and every row is redrawn.
            items = userRankList
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The base adapter's own binding runs before the row is filled.
            super.onBindViewHolder(holder, position)
            if (items.isNotEmpty() && holder is UserViewHolder) {
                holder.bind(items[position])
            }
        }

        inner class UserViewHolder(private val binding: LeaderboardUserItemBindingBase) : RecyclerView.ViewHolder(binding.root) {
            fun bind(leaderboardUser: DsApiLeaderboardUser) {
                selectedUser = leaderboardUser
                binding.leaderboardUser = leaderboardUser
                binding.viewModel = viewModel
                // Only the row whose user id equals userId gets the selected background; every
                // other row gets the default item background.
                if (selectedUser!!.user!!.id == userId) {
                    binding.container.background = ResourcesCompat.getDrawable(getResources(), R.drawable.bg_leaderboard_selected, null)
                } else {
                    binding.container.background = ViewUtils.getItemBackground()
                }
                binding.userName.text = if (leaderboardUser.user != null) ApiLogger.formatUserName(context!!, leaderboardUser.user) else null
                // For example, 120 points shows "120" followed by a space and the points string.
                binding.points.text = leaderboardUser.points.toString() + " " + getString(R.string.leaderboard_points)
            }
        }
    }

    companion object {
        /**
         * Gives the class's simple name plus ".FRAGMENT_TAG", for example
         * LeaderBoardRankFragment.FRAGMENT_TAG.
         */
        private val fragmentTag = LeaderBoardRankFragment::class.java.simpleName + ".FRAGMENT_TAG"
        val tag: String
            get() = fragmentTag
    }
}
