/*
 * Shows a paged, searchable list of directory users. Requests go through UserDirectoryViewModel
 * with the query, search type and page held in fields set by setSearchState. The users observer
 * either replaces or appends to the shared users list that the inner adapter reads. Reaching the
 * last item loads the next page, and once a letter search runs out it moves on to the following
 * letter. The unfiltered browse list is cached separately, so collapsing the search view can
 * restore it along with its paging position.
 */
package com.garlevio.android.voicestorm.directory

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.binding.DirectoryUserBindingBase
import app.binding.FragmentUserDirectoryBinding
import app.net.AppConfig
import app.ui.DividerDecoration
import app.ui.EndlessScrollAdapter
import app.ui.SearchViewBinder
import app.util.RecyclerItemClicks
import app.util.Utilities
import app.util.ViewUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.enterprise.iamvz.R
import profile.ProfileField
import viewmodel.UserDirectoryViewModel

class UserDirectoryFragment : HelperFragment(), SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    private lateinit var binding: FragmentUserDirectoryBinding
    private lateinit var viewModel: UserDirectoryViewModel

    private lateinit var searchView: SearchView

    /**
     * A null query with a null type is the unfiltered browse list.
     */
    private var query: String? = null
    private var searchType: DsApiEnums.UserDirectorySearchType? = null
    /**
     * Page to request next, taken from the last response. The scroll listener treats 0 as no
     * further page for the current search.
     */
    private var nextPage = 0
    /**
     * Paging position of the browse list alone, restored when the search view collapses.
     */
    private var allUsersNextPage = 0
    /**
     * Set when a new search starts so the next response replaces the list instead of appending to
     * it. It is cleared once that response is applied.
     */
    private var resetList = false

    private val adapter = UserDirectoryAdapter()
    private val users: MutableList<DsApiDirectoryUser> = ArrayList()
    /**
     * Accumulates only results loaded while query is null, as a cache of the browse list.
     */
    private val allUsers: MutableList<DsApiDirectoryUser> = ArrayList()

    /**
     * Returns the character after the first one; for example "C" gives "D". The rest of the string
     * is ignored.
     */
    private fun nextLetter(s: String): String {
        return (s[0] + 1).toString()
    }

    /**
     * Asks for pages of 100 using whatever setSearchState last stored.
     */
    private fun requestUsers() {
        viewModel.loadUsers(query, searchType, nextPage, 100)
    }

    private fun hideProgress() {
        binding.pagingBar.visibility = View.GONE
        binding.loadingBar.visibility = View.GONE
    }

    /**
     * Drops users with neither a first nor a last name, so every listed row has a display name.
     */
    private fun filterUsers(list: List<DsApiDirectoryUser>) : List<DsApiDirectoryUser> {
        val filtered = ArrayList<DsApiDirectoryUser>()
        for (user in list) {
            if (!TextUtils.isEmpty(user.lastName) || !TextUtils.isEmpty(user.firstName)) {
                filtered.add(user)
            }
        }

        return filtered.toList()
    }

    private fun setupListeners() {
        adapter.setScrollListener(object : EndlessScrollAdapter.ScrollListener {
            override fun onFirstItemBound() {}
            override fun onLastItemBound() {
                // && binds tighter than ||, so more is loaded when a page is pending, or when a
                // letter search is exhausted and its letter is not Z. Example: after
                // quick-scrolling to C with nextPage 0, the query becomes D and its results are
                // appended below the C entries.
                if (nextPage != 0 || searchType == DsApiEnums.UserDirectorySearchType.StartsWith && query != "Z") {
                    if (nextPage == 0) {
                        // resetList is false, so the next letter's users join the existing list.
                        // setSearchState also leaves nextPage at 0 for that letter's first page.
                        setSearchState(nextLetter(query!!), DsApiEnums.UserDirectorySearchType.StartsWith, false)
                    }
                    binding.loadingBar.visibility = View.VISIBLE
                    requestUsers()
                }
            }
        })
        // The clicked row's id comes from the adapter's getItemId, which is that user's userId.
        RecyclerItemClicks.addTo(binding.userList).setOnItemClickListener { recyclerView, position, _ ->
            val clickedAdapter = recyclerView.adapter
            if (clickedAdapter != null) {
                val userId = clickedAdapter.getItemId(position)
                ActivityNavigator.openProfile(context, userId)
            }
        }
    }

    /**
     * Every new search goes through here, which restarts paging at page 0.
     */
    private fun setSearchState(
        query: String?,
        searchType: DsApiEnums.UserDirectorySearchType?,
        resetList: Boolean
    ) {
        this.query = query
        this.searchType = searchType
        this.resetList = resetList
        nextPage = 0
    }

    private fun observeViewModel() {
        viewModel.users().observe(viewLifecycleOwner) { response ->
            hideProgress()
            val newUsers = filterUsers(response.users!!)
            // A reset replaces all rows at once; otherwise only the added range is announced.
            // Example: with 40 rows and 25 new users, rows 40 to 64 are reported as inserted.
            if (resetList) {
                if (!users.isEmpty()) {
                    users.clear()
                }
                users.addAll(newUsers)
                adapter.notifyDataSetChanged()
                resetList = false
            } else {
                val count = users.size
                users.addAll(newUsers)
                adapter.notifyItemRangeInserted(count, newUsers.size)
            }
            nextPage = response.next
            // Only browse results feed the cache, so search results never enter the list that is
            // restored on collapse.
            if (query == null) {
                allUsers.addAll(newUsers)
                allUsersNextPage = response.next
            }
            binding.emptyContainer.visibility = View.VISIBLE
            binding.headerContainer.visibility = View.GONE
        }
        // On failure the header is shown only for an active search. The browse list keeps its
        // empty-container state.
        viewModel.errors().observe(viewLifecycleOwner) {
            hideProgress()
            if (query != null) {
                binding.emptyContainer.visibility = View.GONE
                binding.headerContainer.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        viewModel = ViewModelProviders.of(this).get(UserDirectoryViewModel::class.java)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_directory, menu)
        val searchBinder = SearchViewBinder(context!!)
        val searchItem = menu.findItem(R.id.menu_directory_search)
        searchView = searchBinder.attachSearchView(searchItem, this, this)
        helperActivity!!.resetMenuIconTint()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUserDirectoryBinding.inflate(inflater, container, false)
        binding.userList.adapter = adapter
        binding.userList.layoutManager = LinearLayoutManager(context)
        context?.let {
            binding.userList.addItemDecoration(
                DividerDecoration(
                    Utilities.dpToPx(
                        it,
                        1f
                    ), ContextCompat.getColor(it, R.color.divider)
                )
            )
        }
        setupListeners()
        // The user lists belong to the fragment rather than the view, so when a view is recreated
        // with rows already loaded, the initial request is skipped.
        if (users.isEmpty()) {
            setSearchState(null, null, true)
            requestUsers()
            binding.pagingBar.visibility = View.VISIBLE
        }
        binding.headerContainer.visibility = View.GONE
        binding.emptyContainer.visibility = View.VISIBLE
        binding.messageContainer.visibility = View.GONE
        // Observers are tied to viewLifecycleOwner, so each new view registers its own pair, and
        // they end with that view.
        observeViewModel()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // A typed query is sent with a null search type and replaces the list from page 0.
        setSearchState(query, null, true)
        requestUsers()
        searchView.clearFocus()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        binding.headerContainer.visibility = View.GONE
        // No request is made while typing; only submit starts a search.
        return false
    }

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        binding.emptyContainer.visibility = View.GONE
        return true
    }

    /**
     * Restores the cached browse rows without a new request.
     */
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        binding.headerContainer.visibility = View.GONE
        binding.emptyContainer.visibility = View.VISIBLE
        users.clear()
        users.addAll(allUsers)
        adapter.notifyDataSetChanged()
        setSearchState(null, null, false)
        // This must follow setSearchState, which zeroes nextPage. It resumes browse paging where
        // it stopped.
        nextPage = allUsersNextPage
        return true
    }

    /**
     * The tapped view's tag must be a String letter, since a non-String tag throws on the cast.
     * The list is then replaced with users starting with that letter.
     */
    fun quickScrollTo(view: View) {
        val letter = view.tag as String
        setSearchState(letter, DsApiEnums.UserDirectorySearchType.StartsWith, true)
        requestUsers()
        binding.pagingBar.visibility = View.VISIBLE
    }

    inner class UserDirectoryAdapter : EndlessScrollAdapter() {

        override fun getItemCount(): Int {
            return users.size
        }

        override fun getItemId(position: Int): Long {
            // Out-of-range positions yield Long.MIN_VALUE instead of throwing.
            return if (position >= 0 && users.size > position) {
                users[position].userId
            } else {
                Long.MIN_VALUE
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // The cast holds because onCreateViewHolder only creates UserViewHolder.
            val viewHolder = holder as UserViewHolder
            viewHolder.bind(users[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding =
                DirectoryUserBindingBase.inflate(LayoutInflater.from(context), parent, false)
            return UserViewHolder(binding)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            val viewHolder = holder as UserViewHolder
            viewHolder.unbind()
        }

        inner class UserViewHolder(private val binding: DirectoryUserBindingBase) :
            RecyclerView.ViewHolder(binding.root) {

            /**
             * Uses only the first detail entry. It returns null when that entry is an email and
             * email visibility is Never. Otherwise it returns that field's formatted value, or
             * null if ProfileField.from gives none or there are no details.
             */
            private fun getSecondaryText(user: DsApiDirectoryUser) : String? {
                var secondaryText: String? = null
                val details = user.details!!
                if (details.isNotEmpty()) {
                    val firstItem = details.first()
                    if (firstItem.type == DsApiEnums.UserDetailsTypeEnum.Email &&
                        AppConfig.getInstance().settings.getEmailVisibility() == DsApiEnums.EmailVisibilityEnum.Never) {
                        return null // don't show the email at all
                    }
                    val profileField = ProfileField.from(context!!, firstItem)
                    if (profileField != null) {
                        secondaryText = profileField.formatValue()
                    }
                }

                return secondaryText
            }

            /**
             * Joins the non-empty names with a space. A first name Ana and last name Ruiz give
             * "Ana Ruiz", only a last name gives "Ruiz", and neither gives null.
             */
            private fun getDisplayName(user: DsApiDirectoryUser) : String? {
                var secondaryText: String? = null
                if (!TextUtils.isEmpty(user.firstName)) {
                    secondaryText = user.firstName
                }
                if (!TextUtils.isEmpty(user.lastName)) {
                    if (secondaryText != null) {
                        secondaryText += " " + user.lastName
                    } else {
                        secondaryText = user.lastName
                    }
                }

                return secondaryText
            }

            fun bind(user: DsApiDirectoryUser) {
                binding.setUser(user)
                binding.setViewModel(viewModel)

                val displayName = getDisplayName(user)
                binding.nameText.text = displayName

                val secondaryText = getSecondaryText(user)
                ViewUtils.setOptionalText(binding.detailText, secondaryText)
            }

            /**
             * Called from onViewRecycled so a recycled row no longer holds its previous user.
             */
            fun unbind() {
                binding.setUser(null)
            }

        }
    }

    companion object  {

        /**
         * The activity adds and later looks up the fragment by this tag, so both sides must use
         * getFragmentTag.
         */
        private val fragmentTag = UserDirectoryFragment::class.java.simpleName + ".FRAGMENT_TAG"

        fun getFragmentTag(): String {
            return fragmentTag
        }
    }

}
