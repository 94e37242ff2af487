/*
 * Shows a scrolling list of posts, with the showcase modules, quick links and a category header
 * above it, and routes each tap on a post to viewing, sharing, liking, bookmarking or a menu. The
 * list holds a category's posts, search results or a list that FeedViewModel loads. Loading starts
 * in onVisible: getPostList gives FeedViewModel the first chance, otherwise
 * displayFeedForSelectedCategory runs fetchCategories, handleSuccess, loadCategoryFeed and
 * populateCategorySpinner, and the spinner selection in onItemSelected loads the stream into
 * onPostsCategory and refreshFeedView. Binding the last row calls fetchMorePosts, and searchMode,
 * the offsets and allPostsLoaded decide which responses are accepted, while shared feed data lives
 * in PostRepository and the companion fields. Asynchronous results return through callbacks that
 * createFragmentCallback builds from method names, so those methods carry @CallbackKeep and must
 * keep their names.
 */
package com.garlevio.android.voicestorm.feed

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.activity.NavigationActivity
import com.garlevio.android.voicestorm.activity.PostTaskFragment
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack
import com.garlevio.android.voicestorm.analytics.FeedViewed
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.android.voicestorm.analytics.SearchPosts
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.CustomPageView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PopupDialogFragment
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.customviews.SubscriptionButton
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsActivity
import com.garlevio.android.voicestorm.discussions.ViewDiscussionsCommentFragment
import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import app.ui.MediaViewTracker
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.media.TrackPlayer
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment
import com.garlevio.android.voicestorm.sharepost.SharePostTaskFragment
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment
import com.garlevio.android.voicestorm.subscriptions.SubscriptionsTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCursors
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dscore.ui.components.ImagePager
import com.garlevio.enterprise.iamvz.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import app.net.AppConfig
import app.net.ResponseUtils
import app.net.SessionManager
import com.datadog.android.privacy.TrackingConsent
import app.binding.FeedFragmentBinding
import databinding.FeedHeaderBinding
import app.ui.BundleBuilder
import helper.NotificationBadge
import app.ui.PostRepository
import app.ui.ToolbarSpinnerAdapter
import livestream.LiveStreamHandler
import data.CustomPageItemData
import com.birbit.android.jobqueue.TagConstraint
import spinner.CategorySpinnerAdapter
import app.auth.DsApiPersister
import survey.SurveyRepository
import analytics.AnalyticsTracker
import analytics.EventDispatcher
import app.util.CustomTabHelper
import util.InternalUrlHandler
import app.util.ErrorMessages
import app.util.LanguageManager
import app.util.Utilities
import app.util.ViewUtils
import app.categories.CategoryViewModel
import app.categories.FeedViewModel

/**
 * Displays the feed of the selected category, search results and the showcase modules above the feed.
 */
class FeedFragment : QuickPollEventHandler(),
    HomeActivity.SearchListener,
    FeedAdapter.FeedListener,
    AdapterView.OnItemSelectedListener,
    PostRepository.NotificationListener,
    TabLayout.OnTabSelectedListener,
    PopupDialogFragment.PopupDialogListener {
    /**
     * Companion fields are shared by every FeedFragment instance and outlive any single one.
     */
    companion object {
        /**
         * Passed with each like request, and onStop cancels the queued jobs tagged with it.
         */
        private val ID: String = FeedFragment::class.java.name + ".FRAGMENT_TAG"
        /**
         * Set true in onCreate and by type-7 summaries that arrive while the fragment is not
         * resumed; isNotificationReady checks it, and it is cleared once a summary is applied.
         */
        private var notificationPending: Boolean = false
        private var categories: List<DsApiCategory>? = null
    }

    /**
     * 1 while searching, 2 once displayFeedForSelectedCategory or resetFeed shows the category
     * feed, and 0 before either; onVisible treats 0 and 2 alike. It is saved under SAVE_STATE and
     * restored in onCreateView.
     */
    private var searchMode: Int = 0
    /**
     * Number of search results received so far, passed as the start of the next search page and
     * reset to 0 by each new query.
     */
    private var searchOffset: Int = 0
    /**
     * Number of posts loaded through FeedViewModel; getPostList resets it and fetchMorePosts
     * passes it as the offset.
     */
    private var postOffset: Int = 0
    /**
     * Set when a page comes back empty, so fetchMorePosts stops asking; a new search and
     * loadCategoryPosts clear it.
     */
    private var allPostsLoaded: Boolean = false
    /**
     * True when the loaded category list is empty; it hides the search item, and loadCategoryFeed
     * shows the empty-subscriptions state instead of the spinner.
     */
    private var categoriesEmpty: Boolean = false
    /**
     * Last post whose share action was tapped.
     */
    private var selectedPost: DsApiPost? = null
    /** Dedicated area of the showcase modules shown above the feed */
    private var showcaseAreaId: String? = null

    /**
     * Assigned in onCreate; because they are lateinit, any access before that throws.
     */
    private lateinit var customPageViewModel: CustomPageViewModel
    private lateinit var feedViewModel: FeedViewModel
    private lateinit var categoriesViewModel: CategoryViewModel

    /**
     * Title extra from the launching intent; the title header shows it, and the category header
     * prefers it to the category name.
     */
    private var activityTitle: String? = null

    /**
     * Created in onCreateView; it opens live-stream posts and gets the activity results that have
     * no case of their own.
     */
    private var liveStreamController: LiveStreamHandler? = null
    private var deepLinkResolver: InternalUrlHandler? = null
    /**
     * Null before onCreateView and after onDestroyView, which is why each view access goes through
     * _binding?.
     */
    private var _binding: FeedFragmentBinding? = null
    private var adapter: FeedAdapter? = null

  /** The toolbar spinner for choosing a category */
  private var categorySpinner: Spinner? = null
  /**
   * Category id from the intent extra, or 0 when there is none. loadCategoryFeed sets it back to 0
   * once applied, so later calls to displayFeedForSelectedCategory take the spinner path until
   * onVisible reads the extra again.
   */
  private var categoryId: Long = 0L
  /**
   * The category handleSuccess selects: the intent category when one is set, else the server's
   * landing default.
   */
  private var landingCategoryId: Long = 0L
  /**
   * List mode from the intent: showcase polls, quick links, the search item and the title reset
   * are all skipped.
   */
  private var feedListMode: Boolean = false
  /** Feed type passed in the fragment arguments */
  private var trendingType: DsApiEnums.TrendingTypeEnum? = null
  /** Flag passed by the launching intent for viewing recommended posts */
  private var recommendedPosts: Boolean = false
  /** For selecting categories from the menu widget */
  private var spinnerCategories: MutableList<DsApiCategory>? = null
  /**
   * Number of stream posts received for the current category; the next category page starts here.
   */
  private var categoryPostOffset: Int = 0
  /** Controls the view header for articles by category and by stream */
  private var featuredCategory: Boolean = true
  /** Whether the fragment was resumed before (a later resume is a return to it) */
  private var resumedBefore: Boolean = false
  /** The header view currently attached to the feed container */
  private var headerView: View? = null

  /**
   * Runs FeedViewModel.loadCategories with an empty success handler and reports errors without a
   * retry. The caller in onClick ignores the Boolean returned.
   */
  private fun toggleSubscription(): Boolean {
    return feedViewModel.loadCategories({ }, {
      handleApiErrors(false, null, null, it)
    })
  }

  /**
   * With a notification pending in PostRepository, the flag is cleared and a fresh summary is
   * requested under task id 1232599, whose errors come back to onTaskResult; otherwise the cached
   * summary is pushed and notificationPending is cleared.
   */
  private fun checkNotifications() {
    if (PostRepository.isNotificationPending()) {
      PostRepository.setNotificationPending(false)
      NotificationTaskFragment.fetchNotificationsSummary(context, 1232599)
    } else {
      notificationPending = false
      PostRepository.notifySummary(PostRepository.getSummary().data)
    }
  }

  private fun bookmarkPost(user: DsApiUser, post: DsApiPost?) {
    // The post is bound as the first callback argument, so onBookmarkPost sees its state from
    // before the request.
    val callback = createFragmentCallback("onBookmarkPost").withArgs(post)
    // A bookmarked post is unbookmarked; any other post goes to bookmarkPost, and a null post
    // passes a null id.
    if (post != null && post.isBookmarkedByUser) {
      PostTaskFragment.getOrCreate(parentFragmentManager).unbookmarkPost(callback, user.id, post.postId)
    } else {
      PostTaskFragment.getOrCreate(parentFragmentManager).bookmarkPost(
        callback, user.id, post?.postId)
    }
  }

  /**
   * Pull-to-refresh reloads the showcase page first, then leaves the refresh to FeedViewModel
   * whenever getPostList reports that it loads.
   */
  @CallbackKeep
  override fun onRefresh() {
    customPageViewModel.loadPage(showcaseAreaId)
    if (getPostList()) {
      return
    }

    // From here the category path runs: a notification summary is requested under task id 1232599
    // and the repository is marked as refreshing.
    NotificationTaskFragment.fetchNotificationsSummary(context, 1232599)
    PostRepository.setRefreshing(true)
    // In search mode only the message is cleared, and the search results stay.
    if (searchMode == 1) {
      showMessage(null, false)
      return
    }

    // When categories must be fetched again the whole category flow restarts; otherwise only the
    // selected category's stream reloads.
    if (PostRepository.isFetchRequired()) {
      displayFeedForSelectedCategory()
    } else {
      showLoadingFeed(null, false)
    }
  }

  /**
   * Shows the posts loaded by the feed view model.
   *
   * @param posts The list of posts to be shown.
   */
  private fun setPosts(posts: List<DsApiPost>) {
    // View type 0 is the feed layout; search results use 1.
    adapter?.setUnknownViewType(0)
    adapter?.setPosts(posts)
    showMessage(null, false)
    refreshTrackingData()
  }

  /**
   * Loads the category that PostRepository has selected, not this.categoryId, so it follows the
   * spinner.
   */
  fun showLoadingFeed(message: String?, showBar: Boolean) {
    showMessage(message, showBar)
    loadCategoryPosts(PostRepository.getCategoryId())
  }

  private fun refreshTrackingData() {
    AnalyticsTracker.get().refresh()
    // The badge refreshes only while it is hidden, so a visible badge keeps its count.
    if (!NotificationBadge.get().isVisible()) {
      NotificationBadge.get().refresh()
    }
  }

  private fun resetFeed() {
    // Leaving search sets mode 2 and redraws from the repository's cached posts instead of making
    // a new request.
    searchMode = 2
    refreshFeedView(true)
    _binding?.feedList?.scrollToPosition(0)
  }

  @CallbackKeep
  override fun onSearchStart(query: String) {
    // Save search mode so that scroll events don't load posts from other categories
    searchMode = 1
    // An empty query shows the category feed instead, and that path sets searchMode to 2.
    if (!TextUtils.isEmpty(query)) {
      // Save the query for infinite scrolling and display the results
      PostRepository.setSearchQuery(query)
      setSkeletonImage(0)
      showMessage(
        resources.getString(R.string.feed_progress_searching, query), true)
      // A new query starts paging over at offset 0 with paging enabled again.
      searchOffset = 0
      allPostsLoaded = false
      FeedTaskFragment.findOrCreate(parentFragmentManager)
        .searchPosts(query,
          createFragmentCallback("onSearchResults"),
          searchOffset,
          25)
      EventDispatcher.onEvent(SearchPosts(query))
    } else {
      displayFeedForSelectedCategory()
    }
  }

  override fun onSearchCollapsed() {
    // Posting to the root view makes resetFeed run after the current event; when there is no view,
    // nothing runs.
    _binding?.root?.post { resetFeed() }
  }

  /**
   * On success the adapter content is replaced by the results, and the quick links and showcase
   * polls are cleared so only results show. On failure a retry reruns onSearchStart with the same
   * query.
   */
  @CallbackKeep
  private fun onSearchResults(query: String?, response: DsApiResponse<DsApiSearch>) {
    // Filter out the old response if the query has changed
    if (TextUtils.isEmpty(query) || query != PostRepository.getSearchQuery()) {
      return
    }
    // Filter out the result if the user left search mode
    if (searchMode != 1) {
      return
    }
    // Display the posts when the query was successful
    if (ResponseUtils.isSuccess(response)) {
      // A successful response with no result list leaves the screen as it is.
      val selectedPosts = response.result?.results ?: return
      _binding?.feedList?.scrollToPosition(0)
      PostRepository.setSearchResults(selectedPosts)
      // Save number of results as the offset for infinite scrolling
      searchOffset = selectedPosts.size
      // View type 1 marks the list as search results.
      adapter?.setUnknownViewType(1)
      adapter?.setPosts(PostRepository.getSearchPosts())
      adapter?.setCustomLinks(null)
      adapter?.setQuickPolls(null)
      // Passes the results to the poll handling in QuickPollEventHandler, which fetches or stubs
      // results for any polls among them.
      handleSearchResults(selectedPosts)
      // Display the empty state if the query had no results
      val posts = adapter?.getPosts()
      // An adapter with no list counts as not empty, so no empty-state message shows.
      val isEmpty = posts != null && posts.isEmpty()
      showMessage(if (isEmpty) resources.getString(R.string.search_post_no_results) else null,
        false)
    } else {
      handleApiErrors(true,
        resources.getString(R.string.feed_search_error_default),
        createFragmentCallback("onSearchStart").withArgs(query),
        response.error)
    }
  }

  /**
   * Appends the next page of search results. The loading bar is hidden before any check, so a
   * dropped response does not leave it showing.
   */
  @CallbackKeep
  private fun onMoreSearchResults(query: String?, response: DsApiResponse<DsApiSearch>) {
    _binding?.feedLoadingBar?.visibility = View.GONE
    // Filter out the old response if the query has changed
    if (TextUtils.isEmpty(query) || query != PostRepository.getSearchQuery()
      || searchMode != 1) {
      return
    }

    if (!ResponseUtils.isSuccess(response)) {
      handleApiErrors(true,
        resources.getString(R.string.feed_search_error_default),
        createFragmentCallback("onSearchStart").withArgs(query),
        response.error)
      return
    }

    // Disable scrolling pages if the last query contained no results
    val dsApiPostList = response.result?.results ?: return
    if (!dsApiPostList.isEmpty()) {
      val posts: List<DsApiPost>

      // Save number of results as the offset for infinite scrolling
      searchOffset += dsApiPostList.size
      // toPostsFromSearch may give fewer posts than results, but the offset above still counts
      // every result: two full pages of 25 give an offset of 50.
      posts = PostRepository.toPostsFromSearch(dsApiPostList)
      if (!posts.isEmpty()) {
        adapter?.appendPosts(posts)
      }
    } else {
      // An empty page ends paging until a new search or a category load clears the flag.
      allPostsLoaded = true
    }
  }

  /**
   * Appends the next page of the category stream, and drops responses for a category that
   * PostRepository no longer has selected.
   */
  @CallbackKeep
  private fun onMorePostsCategory(categoryId: Long, response: DsApiResponse<DsApiPostStream>) {
    _binding?.feedLoadingBar?.visibility = View.GONE
    if (categoryId != PostRepository.getCategoryId()) {
      return
    }
    if (ResponseUtils.isSuccess(response)) {
      if (response.result?.posts?.isNotEmpty() == true) {
        // The offset counts every post received, while only posts not yet shown are appended: at
        // offset 5, a page of 25 with 3 repeats gives offset 30 and 22 new rows.
        categoryPostOffset += response.result?.posts?.size ?: 0
        val addedPosts = PostRepository.filterNewPosts(response.result?.posts)
        if (!addedPosts.isEmpty()) {
          adapter?.appendPosts(addedPosts)
          PostRepository.cachePosts(addedPosts)
        }
        // The whole page, repeats included, goes to the poll handling.
        handlePosts(response.result?.posts)
      } else {
        allPostsLoaded = true
      }
    } else {
      // Errors only show a message with no retry, and allPostsLoaded stays false, so binding the
      // last row again asks once more.
      ViewUtils.showMessage(context,
        ErrorMessages.getErrorMessage(requireActivity(), R.string.feed_stream_load_error_default, response.error))
    }
  }

  /**
   * Replaces the category stream with its first page. It accepts responses for the repository's
   * selected category or for the intent category this.categoryId.
   */
  @CallbackKeep
  private fun onPostsCategory(categoryId: Long, response: DsApiResponse<DsApiPostStream>) {
    if (categoryId != PostRepository.getCategoryId() && categoryId != this.categoryId) {
      return
    }
    if (ResponseUtils.isSuccess(response)) {
      val posts = response.result?.posts ?: return
      // The next page starts after this first page: 5 posts give offset 5.
      categoryPostOffset = posts.size
      // The repository holds the posts, and refreshFeedView(true) copies them into the adapter.
      PostRepository.setPosts(posts)
      refreshFeedView(true)
      handlePosts(posts)
    } else {
      // Errors offer a retry that runs onRefresh.
      handleApiErrors(true,
        getString(R.string.feed_stream_load_error_default),
        createFragmentCallback("onRefresh"),
        response.error)
    }
  }

  /**
   * The post carries its state from before the request, so an unbookmarked post means a bookmark
   * was added. Only on success does the snackbar show, with a shortcut to the bookmarks screen,
   * and the stored flag flip; a failure shows nothing.
   */
  @CallbackKeep
  private fun onBookmarkPost(post: DsApiPost, response: DsApiResponse<DsApiSuccess>) {
    val message = if (!post.isBookmarkedByUser) {
      resources.getString(R.string.feed_bookmark_post_add_bookmark)
    } else {
      resources.getString(R.string.feed_bookmark_post_remove_bookmark)
    }
    if (ResponseUtils.isSuccess(response)) {
      // With no view, no snackbar shows and the stored flag is not flipped either.
      val rootView = view ?: return
      Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
        .setAction(R.string.feed_bookmark_post_view_items) {
          ActivityNavigator.open(context, ActivityNavigator.Destination.Bookmark, null)
        }
        .show()
      PostRepository.setBookmarked(post.postId, !post.isBookmarkedByUser)
    }
  }

  /**
   * Checks for infinite scroll paging mode and loads stream or search results.
   */
  @CallbackKeep
  fun fetchMorePosts() {
    // Skip all loading if all posts are loaded
    if (allPostsLoaded) {
      return
    }
    // Always show the loading bar
    _binding?.feedLoadingBar?.visibility = View.VISIBLE

    // FeedViewModel gets the first chance: when loadMore returns true it loads the page from
    // postOffset, its handlers append the posts or end paging, and the search and stream paths
    // below are skipped.
    if (feedViewModel.loadMore(postOffset, 25, { posts ->
      if (posts.isNotEmpty()) {
        postOffset += posts.size
        adapter?.appendPosts(posts)
      } else
        allPostsLoaded = true
      _binding?.feedLoadingBar?.visibility = View.GONE
      },
      {
        // Errors offer a retry that calls fetchMorePosts again by name.
        handleApiErrors(true, null, createFragmentCallback(::fetchMorePosts.name), it)
        _binding?.feedLoadingBar?.visibility = View.GONE
      })) {
      _binding?.feedLoadingBar?.visibility = View.GONE
      return
    }

    // Load more when in search mode
    if (searchMode == 1) {
      // The query is read back from the activity's search view, and searchOffset is passed as the
      // start of the next page.
      FeedTaskFragment.findOrCreate(parentFragmentManager)
        .searchPosts(HomeActivity.getQueryText(helperActivity),
          createFragmentCallback("onMoreSearchResults"),
          searchOffset,
          25)
    } else {
      // Load more when in category mode and pass the current offset
      val categoryId = PostRepository.getCategoryId()
      // The category id is bound to the callback so that onMorePostsCategory can drop pages that
      // arrive after the selection changed.
      val callback = createFragmentCallback("onMorePostsCategory").withArgs(categoryId)
      SubscriptionsTaskFragment.findOrCreate(parentFragmentManager)
        .loadPostStream(callback,
          categoryId,
          465,
          false,
          categoryPostOffset,
          25)
    }
  }

  /**
   * Starts a category stream from the top: paging state is reset, the list scrolls up, and the
   * first request passes 5 where later pages pass 25.
   */
  private fun loadCategoryPosts(categoryId: Long) {
    allPostsLoaded = false
    categoryPostOffset = 0
    _binding?.feedList?.scrollToPosition(0)
    val callback = createFragmentCallback("onPostsCategory").withArgs(categoryId)
    SubscriptionsTaskFragment.findOrCreate(parentFragmentManager)
      .loadPostStream(callback, categoryId, 465, false, categoryPostOffset, 5)
  }

  /**
   * Initial call to load the category and its posts.
   */
  private fun loadCategoryFeed(categories: List<DsApiCategory>?, categoryId: Long) {
    // The view event and the repository selection happen first, whichever branch follows.
    EventDispatcher.onEvent(FeedViewed(categoryId))
    PostRepository.selectCategory(categoryId)
    // A category missing from the loaded list, such as a landing category the member is not
    // subscribed to, is fetched and added to a copy of the list before the spinner is built.
    if (!isSubscribedTo(categories, categoryId)) {
      Log.d("FeedFragment", "not subscribed to landing page")
      categoriesViewModel.loadCategory(categoryId, { category ->
        val landingCategories = categories.orEmpty().toMutableList()
        category?.let { landingCategories.add(it) }
        PostRepository.setLandingCategory(landingCategories, categoryId)
        populateCategorySpinner()
      }, {
        // On failure the error is reported with a retry, and the categories are also fetched again
        // at once.
        handleApiErrors(false, null, createFragmentCallback("fetchCategories"), it)
        fetchCategories()
      })
    } else if (categoriesEmpty) {
      adapter?.setEmptyState(getString(R.string.empty_subscriptions_label), true)
    } else {
      populateCategorySpinner()
    }
    // Cleared so that the intent category is applied once; later calls to
    // displayFeedForSelectedCategory go to the spinner instead.
    this.categoryId = 0
  }

  /**
   * Linear scan by id. A null list counts as not subscribed, so loadCategoryFeed fetches the
   * category.
   */
  private fun isSubscribedTo(categories: List<DsApiCategory>?, categoryId: Long): Boolean {
    if (categories != null) {
      for (category in categories) {
        if (category.id == categoryId) {
          return true
        }
      }
    }
    return false
  }

  /**
   * Custom Page
   */
   private fun updateFeedSource() {
      // Chooses where the showcase sections come from: a custom page loads through the view model
      // and returns via onSectionsLoaded, and other areas use the view model's cached sections.
      if (feedListMode) {
        adapter?.setQuickPolls(null)
        return
      }
      if (PostRepository.isCustomPage(showcaseAreaId)) {
        customPageViewModel.loadPage(showcaseAreaId)
      } else {
        val updatedQuickPolls = customPageViewModel.getCachedSections(showcaseAreaId)
        val previousQuickPolls = adapter?.getQuickPolls()
        // The comparison is by identity, so when the cached list is the very object the adapter
        // already holds, the reset is skipped.
        if (previousQuickPolls === updatedQuickPolls) {
          return
        }

        adapter?.setQuickPolls(customPageViewModel.getCachedSections(showcaseAreaId))
    }
  }

  /**
   * Gets a category from the loaded collection
   *
   * @param categoryId The ID of the category
   * @return An instance of DsApiCategory or null
   */
  private fun findCategory(categoryId: Long): DsApiCategory? {
    // Ids below 1 return null without a lookup.
    if (categoryId < 1L) {
      return null
    }
    val posts = PostRepository.getCategories() ?: return null
    for (category in posts) {
      if (category.id == categoryId) {
        return category
      }
    }
    return null
  }

  /**
   * Created on first use and reused after that.
   */
  private fun getDeepLinkResolver(): InternalUrlHandler {
    if (deepLinkResolver == null) {
      deepLinkResolver = InternalUrlHandler.getInstance()
    }
    return deepLinkResolver!!
  }

  /**
   * Request 1967 comes from onMenuClicked and 11446 from sharePost; any other code is offered to
   * the live-stream handler.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      1967 -> if (resultCode == Activity.RESULT_OK) {
        // Missing data or a missing extra gives 0, which is looked up like any other id.
        val bundle = data?.getLongExtra("BUNDLE_CATEGORY_ID", 0L) ?: 0L
        val categoryId = bundle
        // Changing the spinner selection reaches onItemSelected, which loads that category's feed.
        categorySpinner?.setSelection(PostRepository.getCategoryIndex(categoryId))
      }

      11446 -> SharePostV8Fragment.showShareResultFromIntent(resultCode,
        data, parentFragmentManager)

      else -> if (!(liveStreamController?.handleActivityResult(requestCode, resultCode, data)
          ?: false)) {
        super.onActivityResult(requestCode, resultCode, data)
      } else {
        super.onActivityResult(requestCode, resultCode, data)
      }
    }
  }

  /**
   * Reads the launch options from the activity intent and the arguments and hands them to
   * FeedViewModel before onCreateView checks feedViewModel.ready.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Each new fragment checks notifications on its first resumed onVisible.
    notificationPending = true
    setHasOptionsMenu(true)
    customPageViewModel = ViewModelProvider(this).get(CustomPageViewModel::class.java)
    feedViewModel = ViewModelProvider(this, FeedViewModel.FeedViewModelFactory()).get(FeedViewModel::class.java)
    categoriesViewModel = ViewModelProvider(this).get(CategoryViewModel::class.java)

    categoryId = requireActivity().intent.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0L)
    feedListMode = requireActivity().intent.getBooleanExtra("com.garlevio.android.voicestorm.FeedList", false)
    trendingType = HelperFragment.getEnumFromBundle(
      DsApiEnums.TrendingTypeEnum::class.java, argumentsBundle, "com.garlevio.android.voicestorm.TrendingType")
    recommendedPosts = requireActivity().intent.getBooleanExtra(
      "com.garlevio.android.voicestorm.RecommendedPosts", false)

    activityTitle = requireActivity().intent.getStringExtra(
      "com.garlevio.android.voicestorm.ActivityTitle")
    featuredCategory = requireActivity().intent.getBooleanExtra("com.garlevio.android.voicestorm.IsFeaturedCategory", true)
    // When the category came with a notification, FeedViewModel gets 0 instead, while
    // this.categoryId keeps the id.
    val categoryData = if ((categoryId != 0L) && DsApiFcmListenerService.isFromNotification(requireActivity().intent)) {
      0L
    } else {
      categoryId
    }
    feedViewModel.selectCategory(categoryData)
    feedViewModel.selectTrending(trendingType)
    feedViewModel.resetToRecommended(recommendedPosts)
    // The showcase area id is resolved once here and used by every later showcase load.
    showcaseAreaId = PostRepository.getShowcaseArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)
  }

  /**
   * Builds the list and its adapter, restores the search mode, and registers the fragment with the
   * repository, the tab bar and the custom page view model; onDestroyView removes the repository
   * and tab registrations.
   */
  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    _binding = FeedFragmentBinding.inflate(inflater, container, false)
    setContentView(_binding?.root)
    // Sets the skeleton view shown until loading finishes
    setSkeletonImage(R.drawable.loading_feed)
    val hostActivity = helperActivity
    // The adapter's layout comes from the estimated width of the list in its container.
    val orientation = hostActivity.estimateViewWidth(_binding?.feedList, container)
    adapter = FeedAdapter(context, orientation)
    adapter!!.setListeners(this)
    _binding?.feedList?.adapter = adapter
    if (savedInstanceState != null) {
      searchMode = savedInstanceState.getInt("SAVE_STATE", 0)
      // A restored search reruns the query that the activity's search view still holds.
      if (searchMode == 1) {
        onSearchStart(HomeActivity.getQueryText(helperActivity))
      }
    }

    val streamRef = argumentsBundle.getString("com.garlevio.android.voicestorm.StreamRefName")
    // A stream ref name from the arguments replaces the repository's; an empty one leaves the
    // repository's name as it is.
    if (!TextUtils.isEmpty(streamRef)) {
      PostRepository.setStreamRefName(streamRef)
    }
    PostRepository.addObserver(this)
    (helperActivity as? NavigationActivity)?.addTabSelectedListener(this)
    customPageViewModel.setListener(this)
    liveStreamController = LiveStreamHandler(activity)
    // Pull-to-refresh is enabled only if FeedViewModel is ready at this point.
    swipeRefreshLayout.isEnabled = feedViewModel.ready
    return getRootView()
  }

  /**
   * Listeners and the toolbar spinner are removed before super, while the activity and its toolbar
   * can still be reached; the binding is released last.
   */
  override fun onDestroyView() {
    adapter?.clearObserver()
    (activity as? NavigationActivity)?.removeTabSelectedListener(this)
    ToolbarSpinnerAdapter.removeToolbarSpinner(helperActivity.getToolbar())
    PostRepository.clearObserver(this)
    super.onDestroyView()
    _binding = null
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("SAVE_STATE", searchMode)
  }

  /**
   * The showcase row is at adapter position 0, or at 1 when the quick-links row comes first, and
   * only a bound view holder there gets the hint.
   */
  private fun dispatchCustomPageHint(screenHint: Int) {
    val binding = _binding ?: return
    if (adapter?.hasQuickPolls() != true) {
      return
    }
    val customPageDisplayed = if (adapter?.hasCustomLinks() == true) 1 else 0
    val customPageView =
      binding.feedList.findViewHolderForAdapterPosition(customPageDisplayed)?.itemView as? CustomPageView
    customPageView?.dispatchDisplayHint(screenHint)
  }

  private fun dispatchPostViewHint(screenHint: Int) {
    val binding = _binding ?: return
    // Only the list's attached children get the hint; posts scrolled out of view are not visited.
    for (i in 0 until binding.feedList.childCount) {
      val postView = binding.feedList.getChildAt(i).findViewById<PostView>(
        R.id.post_view)
      postView?.dispatchDisplayHint(screenHint)
    }
  }

  /**
   * Binding the last row is what triggers the next page for infinite scroll.
   */
  override fun onLastItemBound() {
    fetchMorePosts()
  }

  override fun onFirstItemBound() {
  }

  /**
   * Dispatches by view id; the post comes from the view's tag and may be null.
   */
  override fun onClick(view: View) {
    val post = view.tag as? DsApiPost
    if (view.id == R.id.menu_post) {
      showPostMenu(post)
    } else if (view.id == R.id.bookmark_post) {
      val user = SessionManager.getInstance().user
      bookmarkPost(user, post)
      // tryMarkShown succeeds only the first time for this id, so the save-post popup shows once.
      if (DsApiPersister.tryMarkShown(requireContext(), "popup_id_save_post")) {
        val newInstance = PopupDialogFragment.newInstance(
          getString(R.string.popup_title), getString(R.string.popup_message), R.drawable.save_post_popup)
        newInstance.setPositiveButtonText(getString(R.string.popup_positive_button))
        newInstance.setNegativeButtonText(getString(R.string.popup_negative_button))
        newInstance.setCancelable(true)
        newInstance.setListener(this)
        newInstance.show(parentFragmentManager, PopupDialogFragment.fragmentTag)
      }
    } else if (view.id == R.id.category_subscription_button) {
      val subscriptionButton = view as? SubscriptionButton
      // Unsubscribing asks for confirmation first, while subscribing happens at once. Either way
      // the button toggles right away, before the request returns.
      if (subscriptionButton != null && subscriptionButton.isSubscribed()) {
        AlertDialogBuilder(requireContext())
          .setTitle(R.string.unsubscribe_alert_title)
          .setMessage(R.string.unsubscribe_alert_message)
          .setPositiveButton(R.string.unsubscribe_alert_positive_button) { dialog: DialogInterface, which: Int -> confirmUnsubscribe(
            subscriptionButton, dialog, which) }
          .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int -> dismissDialog(dialog, which) }
          .create().show()
      } else {
        toggleSubscription()
        subscriptionButton?.toggle()
      }
    } else if (view.id == R.id.manage_subscription_button) {
      ActivityNavigator.start(activity, ActivityNavigator.Destination.ManageFeedActivity, null)
    }
  }

  /**
   * Runs from the dialog's positive button; the dialog and which arguments are not used.
   */
  private fun confirmUnsubscribe(button: SubscriptionButton?, dialog: DialogInterface, which: Int) {
    unsubscribeCategory()
    button?.toggle()
  }

  private fun dismissDialog(dialog: DialogInterface, which: Int) {
    dialog.dismiss()
  }

  /**
   * Sends the request through FeedViewModel.loadCategoryDetails and reports errors without a
   * retry.
   */
  private fun unsubscribeCategory(): Boolean {
    return feedViewModel.loadCategoryDetails({ }, {
      handleApiErrors(false, null, null, it)
    })
  }

  /**
   * The consent dialog's buttons pass the member's choice to FeedViewModel as a TrackingConsent
   * value.
   */
  private fun confirmPositive(dialog: DialogInterface, which: Int) {
    feedViewModel.trackEvent(TrackingConsent.GRANTED)
  }

  /**
   * Resets paging and asks FeedViewModel for 5 posts from offset 0. It returns true when the view
   * model takes the load, and callers then skip the category flow. Success replaces the list and
   * sets postOffset to the count received, and errors retry this method by name.
   */
  @CallbackKeep
  private fun getPostList(): Boolean {
    postOffset = 0
    return feedViewModel.loadMore(0, 5, { posts ->
      setPosts(posts)
      postOffset += posts.size
      showMessage(null, false)
    }, {
      handleApiErrors(true, null, createFragmentCallback("getPostList"), it)
    })
  }

  private fun confirmNegative(dialog: DialogInterface, which: Int) {
    feedViewModel.trackEvent(TrackingConsent.NOT_GRANTED)
  }

  /**
   * The save-post popup's positive button opens the messages tab.
   */
  override fun onPositiveButtonClick() {
    (helperActivity as? NavigationActivity)?.showMessagesTab()
  }

  override fun onNegativeButtonClick() {}

  /**
   * Respond to a spinner selection event.
   *
   * @param parent The AdapterView in which the selection occurred
   * @param v The view in which the selection occurred
   * @param index The index of the view that was selected
   * @param id The ID of the view that was selected
   */
  override fun onItemSelected(parent: AdapterView<*>?, v: View?, index: Int, id: Long) {
    // Check for selecting the pre-defined option for managing subscriptions
    if (spinnerCategories != null && index == spinnerCategories!!.size) {
      // Restore the selected category before opening the subscription management
      if (PostRepository.isManageEnabled()) {
        // The manage row is at index == spinnerCategories.size, after every category: with 3
        // categories it is index 3.
        categorySpinner?.setSelection(PostRepository.getSelectedIndex())
        ActivityNavigator.start(requireActivity(), ActivityNavigator.Destination.ManageFeedActivity, null)
        categorySpinner?.contentDescription =
          getString(R.string.manage_subscription) + ", Selected"
      }
    } else {
      // When selectCategory returns false and no notification is pending, the feed is redrawn from
      // the repository without a request; otherwise the selected stream reloads with a progress
      // message naming the category.
      if (!PostRepository.selectCategory(id) && !PostRepository.isNotificationPending()) {
        // A new feed screen has nothing shown yet: it takes the cached posts.
        refreshFeedView(adapter?.getPosts()?.isEmpty() == true)
      } else {
        showLoadingFeed(getString(R.string.feed_progress_loading_feed, PostRepository.getCategoryName()), true)
      }
      // The accessibility description names the selected category.
      categorySpinner?.contentDescription = getString(R.string.feed_stream_selector_description) + ", " +
          spinnerCategories?.get(index)?.name + ", Selected"
    }
    // Checked after every selection, but tryMarkShown lets the tips open only once.
    if (shouldShowOverlayTips()) {
      val tipsIntent = Intent(context, OverlayTipsActivity::class.java)
      startActivity(tipsIntent)
    }
  }

  private fun shouldShowOverlayTips(): Boolean {
    return (AppConfig.getInstance().settings.enableMobileOverlayTips
        && DsApiPersister.tryMarkShown(requireContext(), "tooltip_id_home_activity_overlay"))
  }

  /**
   * Feed data is cleared only when setStreamRefName(null) returns true, and then the posts, the
   * poll results and the list are all emptied.
   */
  override fun onNothingSelected(parent: AdapterView<*>?) {
    if (PostRepository.setStreamRefName(null)) {
      PostRepository.clearAll()
      SurveyRepository.clearResultsCache()
      adapter?.setPosts(emptyList())
      adapter?.notifyDataSetChanged()
    }
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
    // Only reselecting this fragment's own tab scrolls the list to the top.
    if (NavigationActivity.isTabFor(tab, this)) {
      _binding?.feedList?.scrollToPosition(0)
    }
  }

  override fun onTabSelected(tab: TabLayout.Tab) {}

  override fun onTabUnselected(tab: TabLayout.Tab) {}

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // Search is offered only when categories exist and the fragment is not in list mode.
    menu.findItem(R.id.menu_feed_search).isVisible = !categoriesEmpty && !feedListMode
    helperActivity.resetMenuIconTint()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.menu_feed, menu)
    (activity as? HomeActivity)?.setupSearchView(menu.findItem(R.id.menu_feed_search), this)
    helperActivity?.resetMenuIconTint()
  }

  override fun onEmptyEvent() {}

  override fun onNotificationsSummary(userNotificationsSummary: PostRepository.NotificationsSummary,
                                      notificationType: Int) {
    // A summary is applied at once only while the fragment is active and resumed. Otherwise a
    // type-7 summary is remembered through notificationPending for the next onVisible, and other
    // types are dropped.
    if (isActive() && lifecycle.currentState == Lifecycle.State.RESUMED) {
      notificationPending = false
      PostRepository.notifySummary(userNotificationsSummary.data)
    } else if (notificationType == 7) {
      notificationPending = true
    }
  }

  override fun onNotificationsLoaded(notifications: List<DsApiUserNotification>,
                                     dsApiCursors: DsApiCursors?,
                                     type: Int) {}

  override fun onNotificationClicked(notification: DsApiUserNotification, type: Int, bundle: Bundle?) {}

  /**
   * Hiding the spinner's parent takes the category selector out of the toolbar while another tab
   * shows; post and showcase views are told they are not visible.
   */
  override fun onHidden() {
    super.onHidden()
    (categorySpinner?.parent as? View)?.visibility = View.GONE
    dispatchPostViewHint(View.INVISIBLE)
    dispatchCustomPageHint(View.INVISIBLE)
  }

  /**
   * Each time the tab shows, getPostList runs first; when FeedViewModel loads the posts, the
   * categories are fetched only to be stored and to bind the header. Otherwise the search or the
   * category feed is shown again according to searchMode. Notifications are then checked, the
   * views are told they are visible, and the consent dialog shows whenever the member is signed
   * in.
   */
  override fun onVisible() {
    super.onVisible()
    val postsLoading = getPostList()
    val userId = SessionManager.getInstance().userId
    if (helperActivity.intent != null) {
      // The intent category is read again, and the current value is kept when the extra is
      // missing.
      categoryId = helperActivity.intent
        ?.getLongExtra("com.garlevio.android.voicestorm.CategoryId", categoryId) ?: categoryId
    }
    if (postsLoading) {
      // Only the first, third and fifth components of the categories result are used.
      categoriesViewModel.loadCategories(userId, { (categories, _, enableCategorySubscription, _, landingPageDefaultCategory) ->
        FeedFragment.categories = categories?.toMutableList()
        PostRepository.setCategorySubscriptionEnabled(enableCategorySubscription)
        PostRepository.setLandingCategory(FeedFragment.categories, landingPageDefaultCategory)
        bindHeader()
      }, { apiError ->
        handleApiErrors(false, null, null, apiError)
      })
    } else {
      when (searchMode) {
        1 -> {
          onSearchStart(HomeActivity.getQueryText(helperActivity))
        }
        0, 2 -> {
          updateFeedSource()
          displayFeedForSelectedCategory()
        }
      }
    }
    if (isNotificationReady()) {
      checkNotifications()
    }
    dispatchPostViewHint(View.VISIBLE)
    dispatchCustomPageHint(View.VISIBLE)
    showConsentDialog()
  }

  private fun showConsentDialog() {
    if (!feedViewModel.isSignedIn()) {
      return
    }
    AlertDialogBuilder(requireContext())
      .setTitle(getString(R.string.title_monitoring_stability_consent))
      .setMessage(getString(R.string.msg_monitoring_stability_consent))
      .setPositiveButton(getString(R.string.positive_btn_monitoring_stability_consent),
        DialogInterface.OnClickListener(this::confirmPositive))
      .setNegativeButton(getString(R.string.negative_btn_monitoring_stability_consent),
        DialogInterface.OnClickListener(this::confirmNegative))
      .setCancelable(false)
      .show()
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    helperActivity.invalidateOptionsMenu()
  }

  /**
   * All three conditions are needed, because notificationPending is also true before the fragment
   * is resumed.
   */
  private fun isNotificationReady(): Boolean {
    return isActive() && lifecycle.currentState == Lifecycle.State.RESUMED && notificationPending
  }

  /**
   * Shows the title header for trending or recommended posts, else the header of the selected category.
   */
  private fun bindHeader() {
    if (showTitleHeader()) {
      return
    }
    showCategoryHeader()
  }

  /**
   * Applies only to trending or recommended feeds. For other feeds it returns false, and
   * bindHeader falls back to the category header.
   */
  private fun showTitleHeader(): Boolean {
    if (trendingType == null && !recommendedPosts) {
      return false
    }
    val header = inflateHeader()
    header.headerTitle.text = activityTitle
    return true
  }

  /**
   * Removes any previous header before inflating a new one into the feed container, so at most one
   * header is attached at a time.
   */
  private fun inflateHeader(): FeedHeaderBinding {
    headerView?.let { _binding?.feedContainer?.removeView(it) }
    val header = FeedHeaderBinding.inflate(LayoutInflater.from(context), _binding?.feedContainer, true)
    headerView = header.root
    return header
  }

  /**
   * Needs a category id of at least 1. A category in the loaded list is bound at once; otherwise
   * it is reloaded, and a failed reload still binds a header with the subscription button hidden.
   */
  private fun showCategoryHeader(): Boolean {
    if (categoryId < 1L) {
      return false
    }
    val category = findCategory(categoryId)
    if (category != null) {
      bindCategoryHeader(category)
    } else {
      categoriesViewModel.reloadCategory(categoryId, { bindCategoryHeader(it) }, { bindCategoryHeader(null) })
    }
    return true
  }

  /**
   * A null category leaves the new header with its layout defaults and the subscription button
   * hidden. Forced and hidden categories get no subscription button, and the manage button shows
   * only for featured categories.
   */
  private fun bindCategoryHeader(category: DsApiCategory?) {
    val header = inflateHeader()
    if (category == null) {
      header.categorySubscriptionButton.visibility = View.GONE
      return
    }
    header.manageSubscriptionButton.visibility = if (featuredCategory) View.VISIBLE else View.GONE
    header.categorySubscriptionButton.visibility =
      if (!category.isForced && !category.isHidden) View.VISIBLE else View.GONE
    // The intent title takes precedence over the category's name.
    header.headerTitle.text = activityTitle ?: category.name
    header.categorySubscriptionButton.setIsSubscribed(category.isSubscribed)
    // Both buttons go to onClick, which tells them apart by view id.
    header.categorySubscriptionButton.setOnClickListener(this)
    header.manageSubscriptionButton.setOnClickListener(this)
  }

  /**
   * Puts the category selector in the toolbar and fills it from PostRepository, and the selection
   * set at the end reaches onItemSelected, which loads that category's feed. It does nothing
   * unless the fragment is active and attached.
   */
  fun populateCategorySpinner() {
    if (!isActive()) {
      return
    }
    val context = context ?: return

    // Clearing the title leaves the toolbar to the spinner.
    requireActivity().title = null

    categorySpinner = ToolbarSpinnerAdapter.addToolbarSpinner(helperActivity, R.id.toolbar_spinner)
    categorySpinner?.onItemSelectedListener = this
    // With no category list, the spinner gets a single placeholder entry named by the empty-feed
    // string.
    val categories: List<DsApiCategory> =
      PostRepository.getCategories() ?: ArrayList<DsApiCategory>().also {
        val emptyCategory = DsApiCategory()
        emptyCategory.name = getString(R.string.feed_empty_spinner_feed)
        it.add(emptyCategory)
      }
    // spinnerCategories is rebuilt each time because onItemSelected indexes into it.
    spinnerCategories = ArrayList()
    for (category in categories) {
      spinnerCategories?.add(category)
    }
    val spinnerAdapter = CategorySpinnerAdapter(
      helperActivity.getToolbar().context,
      if (spinnerCategories != null) spinnerCategories!! else emptyList()
    )
    categorySpinner?.adapter = spinnerAdapter
    // The drop-down is three quarters of the smaller screen side: 810 when that side is 1080.
    categorySpinner?.dropDownWidth = Utilities.getMinScreenDimension(context) * 3 / 4
    categorySpinner?.setSelection(PostRepository.getSelectedIndex())
  }

  /**
   * Loads the categories when needed and shows the feed of the selected category.
   */
  @CallbackKeep
  fun displayFeedForSelectedCategory() {
    // Sets searchMode to 2, then takes one path: fetch categories when PostRepository needs them,
    // apply a pending intent category, build the spinner if the toolbar has none, or else redraw
    // from what the adapter holds. Nothing happens without an activity.
    if (activity == null) {
      return
    }
    searchMode = 2
    if (PostRepository.isFetchRequired()) {
      fetchCategories()
      return
    }
    if (categoryId != 0L) {
      loadCategoryFeed(categories, categoryId)
    } else if (ToolbarSpinnerAdapter.findToolbarSpinner(helperActivity) == null) {
      populateCategorySpinner()
    } else {
      // false keeps the adapter's current posts and refreshes only the empty states and the
      // message.
      refreshFeedView(false)
    }
  }

  /**
   * Shows progress while loading; success continues in handleSuccess, and errors offer a retry of
   * this method.
   */
  @CallbackKeep
  private fun fetchCategories() {
    showMessage(getString(R.string.feed_progress_loading_subscritions), true)
    val userId = SessionManager.getInstance().userId
    categoriesViewModel.loadCategories(userId, ::handleSuccess) {
      handleApiErrors(
        false, null, createFragmentCallback("fetchCategories"), it
      )
    }
  }

  private fun handleSuccess(result: DsApiCategories) {
    val (categories, _, enableCategorySubscription, _, landingPageDefaultCategory) = result
    PostRepository.setCategorySubscriptionEnabled(enableCategorySubscription)
    FeedFragment.categories = categories?.toMutableList()
    // A null list counts as not empty.
    categoriesEmpty = FeedFragment.categories?.isEmpty() == true
    // The intent category wins over the server default: with no intent category and a default of
    // 42, category 42 is selected.
    landingCategoryId = if (categoryId != 0L) categoryId else landingPageDefaultCategory
    PostRepository.setLandingCategory(FeedFragment.categories, landingCategoryId)
    loadCategoryFeed(PostRepository.getCategories(), landingCategoryId)
    // Rebuilding the menu lets onPrepareOptionsMenu apply the new categoriesEmpty.
    activity?.invalidateOptionsMenu()
  }

  /**
   * Shows the posts of the selected category.
   * Shows the category spinner again and clears the activity title.
   */
  fun refreshFeedView(hasContent: Boolean) {
    if (isActive()) {
      (categorySpinner?.parent as? View)?.visibility = View.VISIBLE
      if (!feedListMode) {
        requireActivity().title = null
      }
    }
    adapter?.setContentBarEnabled(true)
    adapter?.setUnknownViewType(0)
    // true copies the repository's posts, showcase polls and quick links into the adapter, while
    // false keeps what the adapter holds. A custom landing page gets no quick links.
    if (hasContent) {
      adapter?.setPosts(PostRepository.getPosts())
      adapter?.setCustomPageViewModel(customPageViewModel)
      adapter?.setQuickPolls(if (feedListMode) null else customPageViewModel.getCachedSections(
        showcaseAreaId))
      adapter?.setCustomLinks(if (!feedListMode && !PostRepository.isLandingCustom()) PostRepository.getLinks() else null)
    }
    val posts = adapter?.getPosts()
    // An empty list shows the generic empty state. When the repository has exactly one category
    // and isSubscribedAll is true, the subscriptions message is set after it and replaces it.
    if (posts != null && posts.isEmpty()) {
      adapter?.setEmptyState(getString(R.string.feed_empty_multiple), false)
    }
    if (PostRepository.getCategoryCount() == 1 && PostRepository.isSubscribedAll()) {
      adapter?.setEmptyState(getString(R.string.empty_subscriptions_label), true)
    }
    showMessage(null, false)
    refreshTrackingData()
  }

  /**
   * Each update passes a string naming what changed, and the adapter receives it with the post.
   */
  override fun onSurveyResults(post: DsApiPost, results: DsApiSurveyResults) {
    adapter?.updatePost(post, "QUICK_POLL_RESULTS")
  }

  override fun onReactionSelected(v: View, reactionType: DsApiEnums.ProviderReactionTypeEnum) {
    val post = v.tag as? DsApiPost
    sharePost(reactionType, null, post?.postId)
  }

  override fun onLinkClicked(postId: String) {
    openPost(false, postId, null, true)
  }

  override fun onQuickLinkClicked(view: View?) {
    if (view == null) {
      return
    }
    val link = view.tag as? DsApiCustomLink ?: return
    QuickLinkView.openCustomLink(view.context, link, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
  }

  override fun onPostUpdated(post: DsApiPost, operationCode: Int, vararg args: Any?) {
    adapter?.updatePost(post, "DISCUSSION")
  }

  override fun onBookmarkChanged(post: DsApiPost) {
    adapter?.updatePost(post, "BOOKMARK")
  }

  override fun onPostChanged(post: DsApiPost) {
    adapter?.updatePost(post, "UNKNOWN")
  }

  override fun onCaptionsChanged(player: TrackPlayer) {
    val fragmentManager = parentFragmentManager
    SelectTextTrackDialog.show(fragmentManager, player, LanguageManager.getCurrentLocale())
  }

  /**
   * Media view events are posted only while the fragment is active.
   */
  override fun onMediaViewEvent(defaultVideoPlayerEventListener: MediaViewTracker,
                                eventType: DsApiEnums.MediaViewEventTypeEnum) {
    if (isActive()) {
      val post = defaultVideoPlayerEventListener.tag as? DsApiPost
      MediaViewTracker.postMediaView(eventType, post?.postId, null, null)
    }
  }

  /**
   * Delegate the process needed to like or unlike a DsApiPost.
   *
   * @param likeHeaderView The view corresponding to the post that was liked
   */
  override fun onLikeClicked(likeHeaderView: DiscussionHeaderView) {
    val post = likeHeaderView.tag as? DsApiPost
    // The like button is disabled before the request. The result, under task id 6463, reaches
    // onTaskResult, which updates the post's row.
    likeHeaderView.setEnabledForLike(false)
    feedViewModel.like(requireContext(),
      post?.postId,
      6463,
      ID)
  }

  /**
   * Opens the post in the app, or in a custom tab if the post is to be opened externally.
   *
   * @param assetDisplay True if the native video of the post is playing
   * @param postId ID of the post to be viewed
   * @param key The reaction the user made while viewing the post
   * @param openImages True if the post navigation should show the image gallery
   */
  private fun openPost(assetDisplay: Boolean, postId: String?,
                       key: DsApiEnums.ProviderReactionTypeEnum?, openImages: Boolean) {
    val post = PostRepository.getPost(postId)
    // The post opens in the app unless it is cached, marked to open externally and has a
    // permalink. Only that external case logs a PostViewed event and opens a custom tab.
    if (post == null || post.getDisplayMode() != DsApiEnums.DisplayModeEnum.OpenExternally || TextUtils.isEmpty(
        post.cleanPermaLink)) {
      val bundle: Bundle = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId)
        .putString("com.garlevio.android.voicestorm.Title", PostRepository.getTitle())
        .putFlag("BUNDLE_NATIVE_VIDEO_PLAYING", assetDisplay)
        .putEnum("com.garlevio.android.voicestorm.ReactionType", key)
        .putFlag("BUNDLE_POST_IMAGE_GALLERY", openImages).bundle
      ActivityNavigator.start(requireActivity(), ActivityNavigator.Destination.ViewPostFull, bundle)
      return
    }
    EventDispatcher.onEvent(PostViewed(post.postId, DsApiEnums.UserActivityReasonEnum.Organic, null))
    CustomTabHelper.openUrl(post.cleanPermaLink)
  }

  /**
   * openPost and sharePost may take a null postId. openTwitterPost may handle the share itself and
   * return true; otherwise the share screen starts for result 11446, which onActivityResult passes
   * to SharePostV8Fragment.
   */
  fun sharePost(channel: DsApiEnums.ProviderReactionTypeEnum?,
                shareType: String?,
                postId: String?) {
    if (SharePostTaskFragment.openTwitterPost(helperActivity, PostRepository.getPost(postId), channel)) {
      return
    }

    // Launch the share activity
    val shareBundle: Bundle = BundleBuilder.of()
      .putString("com.garlevio.android.voicestorm.PostId", postId)
      .putEnum("com.garlevio.android.voicestorm.ReactionType", channel)
      .putString("BUNDLE_SHARE_TYPE", shareType).bundle
    startActivityForResult(ActivityNavigator.shareIntent(context, shareBundle), 11446)
  }

  /**
   * The share handlers keep the tapped post in selectedPost and pass an optional channel name as
   * the share type.
   */
  override fun onShareAll(starView: ShareView) {
    selectedPost = starView.tag as? DsApiPost
    sharePost(null, null, selectedPost?.postId)
  }

  override fun onShareClicked(discussionHeaderView: DiscussionHeaderView) {
    val post = discussionHeaderView.tag as? DsApiPost
    selectedPost = post
    sharePost(null, null, post?.postId)
  }

  override fun onCommentClicked(commentHeaderView: DiscussionHeaderView) {
    val post = commentHeaderView.tag as? DsApiPost
    ViewDiscussionsActivity.open(
      context, post?.postId, ViewDiscussionsCommentFragment::class.java.name)
  }

  override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, fragmentName: String?) {
    val post = discussionHeaderView.tag as? DsApiPost
    ViewDiscussionsActivity.open(context, post?.postId, fragmentName)
  }

  override fun onLinkedInShare(linkedInView: ShareView) {
    selectedPost = linkedInView.tag as? DsApiPost
    sharePost(null, DsApiEnums.ChannelTypeEnum.LinkedIn.name, selectedPost?.postId)
  }

  override fun onFacebookShare(facebookView: ShareView) {
    selectedPost = facebookView.tag as? DsApiPost
    sharePost(null, DsApiEnums.ChannelTypeEnum.Facebook.name, selectedPost?.postId)
  }

  override fun onTwitterShare(twitterView: ShareView) {
    selectedPost = twitterView.tag as? DsApiPost
    sharePost(null, DsApiEnums.ChannelTypeEnum.Twitter.name, selectedPost?.postId)
  }

  /**
   * Tapping a document opens its post without the gallery; a tag that is not a post does nothing.
   */
  override fun onDocumentTap(documentsView: DocumentsView) {
    val post = documentsView.tag as? DsApiPost ?: return
    openPost(false, post.postId, null, false)
  }

  override fun onDocumentDownloadClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
    // When the document cannot be opened directly a download starts, and when it opens a download
    // event is logged.
    if (!DocumentsView.openDocument(context, documentInfo)) {
      PostTaskFragment.getOrCreate(parentFragmentManager).startDocumentDownload(documentInfo)
    } else {
      EventDispatcher.onEvent(DocumentDownloadTrack(documentInfo.id, DsApiEnums.UserActivityReasonEnum.Organic, null))
    }
  }

  /**
   * A post without an id is ignored. Live streams open in the live-stream handler, permalinks that
   * InternalUrlHandler recognises open their in-app screen, and the rest go through openPost with
   * a flag for whether the post's media is playing.
   */
  override fun onPostClicked(postView: PostView) {
    val post = postView.tag as? DsApiPost ?: return
    if (TextUtils.isEmpty(post.postId)) {
      return
    }
    if (post.isLiveStream) {
      liveStreamController?.openLiveStream(post)
    } else {
      val resolver = getDeepLinkResolver()
      if (resolver.isInternalUrl(post.cleanPermaLink)) {
        ActivityNavigator.start(context, resolver.getTargetActivity(), resolver.buildExtras().bundle)
      } else {
        openPost(postView.isMediaPlaying(), post.postId, null, false)
      }
    }
  }

  /**
   * For carousel items, live streams go to the live-stream handler and other posts open through
   * CarouselView.
   */
  override fun onItemClick(view: View) {
    val post = view.tag as? DsApiPost ?: return
    if (post.isLiveStream) {
      liveStreamController?.openLiveStream(post)
    } else {
      CarouselView.openPost(context, post.postId)
    }
  }

  /**
   * Handles the results of the like and notification summary tasks.
   *
   * @param response The response of the task
   * @param which The ID of the task
   * @param data The post the task was run for
   */
  override fun onTaskResult(response: DsApiResponse<*>?, which: Int, data: Any?) {
    when (which) {
      6463 -> {
        // The row is updated from the post passed with the task, and any error shows the like
        // error message.
        val post = if (data is DsApiPost) data else null
        adapter?.updatePost(post, "DISCUSSION")
        handleApiErrors(true, getString(R.string.like_post_error), null, response?.error)
      }
      1232599 -> {
        // When handleApiErrors returns false, a plain message is shown as well.
        if (!handleApiErrors(false, null, null, response?.error)) {
          val errorMessage = ErrorMessages.getErrorMessage(requireContext(), null, response?.error)
          ViewUtils.showMessage(context, errorMessage)
        }
      }
    }
  }

  /**
   * After the page load, updateFeedSource puts the cached sections into the adapter unless the
   * area is a custom page.
   */
  override fun onSectionsLoaded(event: Map<Long, CustomPageItemData>) {
    customPageViewModel.loadPage(showcaseAreaId)
    updateFeedSource()
  }

  override fun onFormSubmitted(formData: Map<String, String>, param: Int) {
  }

  override fun onError(response: DsApiResponse<*>?) {
  }

  /**
   * Whether this is a later resume is read before super and set after it, so the first resume
   * never runs the check. A later resume reloads the categories and the feed only when the
   * fragment is shown, not in list mode and not searching, and PostRepository asks for a fetch.
   */
  override fun onResume() {
    val returning = resumedBefore
    super.onResume()
    resumedBefore = true
    // Back from managing subscriptions the member's categories are gone: they load again with
    // the feed of the selected category.
    if (returning && !isHidden && !feedListMode && searchMode != 1 && PostRepository.isFetchRequired()) {
      displayFeedForSelectedCategory()
    }
  }

  /**
   * Cancels every queued job tagged with this fragment's ID.
   */
  override fun onStop() {
    super.onStop()
    VoiceStormApp.appContext.jobManager.cancel(null, TagConstraint.ANY, ID)
  }

  override fun onPostLongClicked(postView: PostView, post: DsApiPost) {
    showPostMenu(post)
  }

  /**
   * A post without categories gets no menu at all. Item 0 is the view-categories entry and
   * PostTaskFragment adds the rest; each choice returns to onMenuClicked.
   */
  private fun showPostMenu(post: DsApiPost?) {
    val categories = post?.categories
    if (post == null || categories == null || categories.isEmpty()) {
      return
    }
    val sheetBuilder = BottomSheetFragment.builder()
    sheetBuilder.addBranchRes(R.string.dialog_title_view_categories, 0)
    PostTaskFragment.getOrCreate(parentFragmentManager).addPostMenuItems(sheetBuilder, post)
    sheetBuilder.setCallback(createFragmentCallback("onMenuClicked"))
    sheetBuilder.show(parentFragmentManager)
  }

  /**
   * Item 0 opens the category list for result 1967, which onActivityResult turns into a spinner
   * selection; other items go back to PostTaskFragment.
   */
  @CallbackKeep
  private fun onMenuClicked(itemId: Int, postId: String?) {
    if (itemId == 0) {
      // Bundle the post and navigate to the list of categories
      val bundle: Bundle = BundleBuilder.of()
        .putString("com.garlevio.android.voicestorm.PostId", postId).bundle
      startActivityForResult(
        ActivityNavigator.createIntent(activity, ActivityNavigator.Destination.Categories, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP),
        1967)
    } else {
      // Perform the selected menu action
      PostTaskFragment.getOrCreate(parentFragmentManager).onBottomSheetBuild(itemId, postId)
    }
  }

  override fun onPollImageClick(
    pollOptionGroupView: PollOptionGroupView,
    tagId: Long,
    position: Int
  ) {
    if (helperActivity == null) {
      return
    }
    val currentOption = pollOptionGroupView.getImageQuickPollViewModel() ?: return
    val fragmentManager = parentFragmentManager
    // The images are sized for the screen width, and the pager opens at the tapped image.
    ImagePager.show(fragmentManager, currentOption.getImageUris(helperActivity.getScreenWidth()), position)
  }


    /**
     * Function object for a categories result: stores the list and the landing default in
     * PostRepository and marks the landing category as loaded.
     */
    internal object LandingCategoryFallbackHandler : ((DsApiCategories) -> Unit) {
        override operator fun invoke(categories: DsApiCategories) {
            applyCategory(categories)
        }

        fun applyCategory(categories: DsApiCategories) {
            val (categoryList, _, _, _, landingPageDefaultCategory) = categories
            PostRepository.setLandingCategory(categoryList, landingPageDefaultCategory)
            PostRepository.setLandingLoaded(true)
        }
    }

    /**
     * Function object for a single loaded landing category: adds it to the given list and saves it
     * under savedCategoryId, then builds the spinner or shows the empty-subscriptions state and
     * rebuilds the menu.
     */
    internal class LandingPageCallback(private val categories: MutableList<DsApiCategory>?, private val currentFragment: FeedFragment, private val savedCategoryId: Long) : ((DsApiCategory) -> Unit) {
        override operator fun invoke(category: DsApiCategory) {
            onLandingPageLoaded(category)
        }

        private fun onLandingPageLoaded(category: DsApiCategory) {
            Log.d("FeedFragment", "landing page API successful")
            categories?.add(category)
            currentFragment.categoriesEmpty = categories?.isEmpty() == true
            PostRepository.saveCategory(category, savedCategoryId)
            if (currentFragment.categoriesEmpty) {
                currentFragment.adapter?.setEmptyState(currentFragment.getString(R.string.empty_subscriptions_label), true)
            } else {
                currentFragment.populateCategorySpinner()
            }
            currentFragment.requireActivity().invalidateOptionsMenu()
        }

    }

    /**
     * Applies the same steps as LandingCategoryFallbackHandler: stores the list and the landing
     * default and marks the landing category as loaded.
     */
    internal object LandingCategoryHandler : (DsApiCategories) -> Unit {
        override operator fun invoke(categories: DsApiCategories) {
            applyCategory(categories)
        }

        internal fun applyCategory(categories: DsApiCategories) {
            val (categoryList, _, _, _, landingPageDefaultCategory) = categories
            PostRepository.setLandingCategory(categoryList, landingPageDefaultCategory)
            PostRepository.setLandingLoaded(true)
        }

    }
}
