/*
 * Shows the public news feed to a user who is not signed in, and sends many of their taps to the
 * login screen. onCreateView builds the view model from a factory held in the companion object and
 * sets the empty-state text and buttons based on whether the user is a guest. It then wires a
 * FeedAdapter that reports back to this fragment, and observeViewModel takes one value each from
 * the posts, pages and quick-links LiveData. Posts are bound in onPostsLoaded. The page id goes to
 * a CustomPageViewModel, whose sections come back through onSectionsLoaded. Opening a post or link
 * goes to the full public post screen, carrying sphereId and loginResult.
 */
package com.garlevio.android.voicestorm.publicfeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.BundleBuilder
import app.ui.DividerDecoration
import app.ui.MediaViewTracker
import app.ui.Result
import app.login.DsError
import app.net.AppConfig
import app.util.LanguageManager
import app.util.Utilities
import app.binding.PublicNewsFeedBinding
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.custompage.CustomPageViewModel
import com.garlevio.android.voicestorm.customviews.CarouselView
import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView
import com.garlevio.android.voicestorm.customviews.DocumentsView
import com.garlevio.android.voicestorm.customviews.PostView
import com.garlevio.android.voicestorm.customviews.QuickLinkView
import com.garlevio.android.voicestorm.feed.FeedAdapter
import com.garlevio.android.voicestorm.feed.ShareView
import com.garlevio.android.voicestorm.imagequickpoll.PollOptionGroupView
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog
import com.garlevio.android.voicestorm.media.TrackPlayer
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.enterprise.iamvz.R
import viewmodel.PublicFeedViewModel
import viewmodel.ViewModelConfig
import data.CustomPageItemData

class PublicFeedFragment : ProgressFragment(),
        FeedAdapter.FeedListener {
    /**
     * Starts at 0 and is restored from saved state; launchLogin swaps it for the configured sphere
     * only when it is negative, so 0 is kept as is.
     */
    private var sphereId = 0L
    /**
     * Restored from saved state and passed unchanged to the full post screen; launchLogin sends
     * its own fixed value instead of this one.
     */
    private var loginResult = 0
    lateinit var binding: PublicNewsFeedBinding
    private lateinit var feedPostAdapter: FeedAdapter
    private lateinit var publicFeedViewModel: PublicFeedViewModel
    private lateinit var customPageViewModel: CustomPageViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Both values are read back under the same keys that the outgoing bundles use.
        if (savedInstanceState != null) {
            sphereId = savedInstanceState.getLong("com.garlevio.android.voicestorm.SphereId")
            loginResult = savedInstanceState.getInt("com.garlevio.android.voicestorm.loginResult")
        }

        // The factory is stored in the companion object, so every instance shares it, and it is
        // rebuilt on each onCreateView; the view model is made by calling the factory directly.
        viewModelFactory = PublicFeedViewModel.PublicFeedViewModelFactory(VoiceStormApp.appContext, config = ViewModelConfig.CONFIG)
        publicFeedViewModel = viewModelFactory!!.create(PublicFeedViewModel::class.java)

        binding = PublicNewsFeedBinding.inflate(inflater, container, false)
        // The main button opens login without asking for account creation.
        binding.actionButton.setOnClickListener { launchLogin(it, false) }
        // Guests get the "sign in or create account" text plus a visible cancel button that opens
        // login in create-account mode, and no bottom padding. Other users get 16dp of padding on
        // three sides and no second button.
        if (publicFeedViewModel.isGuest) {
            binding.emptyText.setText(R.string.public_feed_login_sign_in_or_create_account)
            binding.cancelButton.visibility = View.VISIBLE
            binding.cancelButton.setOnClickListener { this.onSignInButtonClick(it) }
            binding.emptyContainer.setPadding(Utilities.dpToPx(context, 16f), 0, Utilities.dpToPx(context, 16f), 0)
        } else {
            binding.emptyText.setText(R.string.public_feed_login_sign_in)
            binding.cancelButton.visibility = View.GONE
            binding.emptyContainer.setPadding(Utilities.dpToPx(context, 16f), 0, Utilities.dpToPx(context, 16f), Utilities.dpToPx(context, 16f))
        }
        observeViewModel()
        // Falls back to a width of 0 when there is no helper activity.
        val imageWidth = helperActivity?.estimateViewWidth(binding.feedList, container) ?: 0
        feedPostAdapter = FeedAdapter(binding.root.context, imageWidth)
        binding.feedList.setAdapter(feedPostAdapter)
        feedPostAdapter.setListeners(this)
        // Waits for the first layout so emptyContainer has a measured height. It then adds a
        // decoration that leaves that much space after the last list item.
        binding.emptyContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.feedList.addItemDecoration(DividerDecoration.LastItemSpacingDecoration(
                        binding.emptyContainer.measuredHeight,
                        0,
                        ContextCompat.getColor(binding.root.context, R.color.divider)))
                // Removing the listener makes the decoration get added once; otherwise every later
                // layout pass would stack another one.
                binding.emptyContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // The binding root is handed to the base class, and the method returns the base class's
        // rootView rather than binding.root.
        setContentView(binding.root)
        // Scoped to this fragment, so the custom page state lives as long as the fragment.
        customPageViewModel = ViewModelProvider(this).get(CustomPageViewModel::class.java)
        return rootView
    }

    /**
     * Acts only when the clicked view carries a DsApiPost tag; any other click is ignored.
     */
    override fun onItemClick(v: View) {
        if (v.tag is DsApiPost) {
            val post = v.tag as DsApiPost
            CarouselView.openPost(binding.root.context, post.postId)
        }
    }

    fun onContentClick() {
        //Intentional no-op
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Inflates the terms menu, then asks the activity to reset icon tint so the new items match.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_terms, menu)
        helperActivity?.resetMenuIconTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Called back by customPageViewModel once the page loaded in observeViewModel has its
     * sections.
     */
    override fun onSectionsLoaded(modulesMap: Map<Long, CustomPageItemData>) {
        feedPostAdapter.setQuickPolls(modulesMap)
    }

    override fun onDocumentClick(documentsView: DocumentsView, documentInfo: DsApiDocumentInfo) {
        launchLogin(documentsView, false)
    }

    override fun onShareClicked(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    /**
     * Each observer removes itself after its first value, so a refresh must subscribe again to
     * fetch fresh posts, pages and links.
     */
    override fun onRefresh() {
        super.onRefresh()
        observeViewModel()
    }

    override fun onPostClicked(postView: PostView) {
        // The tag must be null or a DsApiPost, since any other tag makes this cast throw; a null
        // tag sends a null post id.
        val dsApiPost = postView.tag as DsApiPost?
        val b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", dsApiPost?.postId)
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
                .putFlag("BUNDLE_NATIVE_VIDEO_PLAYING", postView.isMediaPlaying)
                .bundle
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.PublicPostFull, b)
    }

    override fun onResume() {
        super.onResume()
        // Resuming marks the on-screen posts visible and pausing marks them invisible, so attached
        // post views can react to the fragment being shown or hidden.
        dispatchDisplayHints(View.VISIBLE)
    }

    override fun onPause() {
        super.onPause()
        dispatchDisplayHints(View.INVISIBLE)
    }

    /**
     * Walks only the children the list has attached right now, not every adapter item; rows
     * without a post_view are skipped through the safe calls.
     */
    private fun dispatchDisplayHints(displayHint: Int) {
        for (i in 0 until binding.feedList.childCount) {
            val childView = binding.feedList.getChildAt(i)
            val postView = childView?.findViewById<PostView>(R.id.post_view)
            postView?.dispatchDisplayHint(displayHint)
        }
    }

    override fun onCommentClicked(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    override fun onDocumentTap(documentsView: DocumentsView) {
        launchLogin(documentsView, false)
    }

    override fun onQuickLinkClicked(v: View?) {
        // Tags that are not a DsApiCustomLink, including a null view, are ignored.
        if (v?.getTag() is DsApiCustomLink) {
            val customLink = v.getTag() as DsApiCustomLink
            QuickLinkView.openCustomLink(binding.root.context, customLink, DsApiEnums.CustomLinkTypeEnum.QuickLinks)
        }
    }

    override fun onLikeClicked(discussionHeaderView: DiscussionHeaderView) {
        launchLogin(discussionHeaderView, false)
    }

    /**
     * Unlike onPostClicked, this call has no view, so video playback is always reported as off and
     * the gallery flag is set.
     */
    override fun onLinkClicked(postId: String) {
        val b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", loginResult)
                .putFlag("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putFlag("BUNDLE_POST_IMAGE_GALLERY", true)
                .bundle
        ActivityNavigator.navigate(activity, ActivityNavigator.Destination.PublicPostFull, b)
    }

    override fun onClick(v: View) {
        launchLogin(v, false)
    }

    override fun onCaptionsChanged(activeTrackPlayer: TrackPlayer) {
        SelectTextTrackDialog.show(childFragmentManager, activeTrackPlayer, LanguageManager.getCurrentLocale())
    }

    private fun onSignInButtonClick(v: View) {
        launchLogin(v, true)
    }

    /**
     * The view's tag must be null or a DsApiPost, or the cast throws. Example: with sphereId -1
     * the configured sphere is used; with 0 the 0 is sent. The login bundle always carries
     * loginResult -3 and names the public feed as the screen to return to. The method always
     * returns true.
     */
    fun launchLogin(v: View, createAccount: Boolean): Boolean {
        val post = v.tag as DsApiPost?

        if (sphereId < 0) {
            sphereId = AppConfig.getInstance().sphereId
        }
        val b = BundleBuilder.of()
                .putLong("com.garlevio.android.voicestorm.SphereId", sphereId)
                .putInt("com.garlevio.android.voicestorm.loginResult", -3)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.PublicFeed.toString())
                .putString("com.garlevio.android.voicestorm.PostId", post?.postId)
                .putFlag("com.garlevio.android.voicestorm.CreateAccount", createAccount)
                .bundle
        ActivityNavigator.navigate(binding.root.context, ActivityNavigator.Destination.Login, b)
        return true
    }

    override fun onFormSubmitted(urlData: Map<String, String>, pageId: Int) {
        /*NO OP*/
    }

    /**
     * Load failures for posts are reported through onPostsLoaded instead; this callback shows
     * nothing.
     */
    override fun onError(resp: DsApiResponse<*>?) {
        //Intentional no-op
    }

    fun onResponse(resp: DsApiResponse<*>?, type: Int, arg1: Any) {
        //Intentional no-op
    }

    override fun onPostChanged(post: DsApiPost) {
        //Intentional no-op
    }

    fun onPostUpdated(post: DsApiPost) {
        //Intentional no-op
    }

    override fun onLinkedInShare(view: ShareView) {
        //Intentional no-op
    }

    override fun onLastItemBound() {
        //Intentional no-op
    }

    override fun onTwitterShare(view: ShareView) {
        //Intentional no-op
    }

    override fun onShareAll(view: ShareView) {
        //Intentional no-op
    }

    /**
     * Votes tapped in the public feed are not sent anywhere from this screen.
     */
    override fun onVote(postId: String, animId: Long, answer_index: Long, isPublic: Long) {
        //Intentional no-op
    }

    override fun onFirstItemBound() {
        //Intentional no-op
    }

    override fun onReactionSelected(layout: View, reaction: DsApiEnums.ProviderReactionTypeEnum) {
        //Intentional no-op
    }

    override fun onMediaViewEvent(listener: MediaViewTracker, event: DsApiEnums.MediaViewEventTypeEnum) {
        //Intentional no-op
    }

    override fun onFacebookShare(view: ShareView) {
        //Intentional no-op
    }

    override fun onPostUpdated(post: DsApiPost, eventType: Int, vararg args: Any) {
        //Intentional no-op
    }

    override fun onCountClicked(discussionHeaderView: DiscussionHeaderView, value: String?) {
        //Intentional no-op
    }

    override fun onPollImageClick(pollOptionGroupView: PollOptionGroupView, optionId: Long, index: Int) {
        //Intentional no-op
    }

    override fun onSurveyResults(post: DsApiPost, surveyResults: DsApiSurveyResults) {
        //Intentional no-op
    }

    override fun onPostLongClicked(postView: PostView, post: DsApiPost) {
        //Intentional no-op
    }

    /**
     * Subscribe to the ViewModel livedata for changes.
     */
    private fun observeViewModel() {
        // Each of the three subscriptions takes one value and then detaches, so a later emission
        // is missed until onRefresh subscribes again.
        val publicPagesLiveData = publicFeedViewModel.pages
        val publicQuickLinksLiveData = publicFeedViewModel.quickLinks
        // Feed post list
        val publicPostsLiveData = publicFeedViewModel.getPublicPosts(465, false, null, null)

        // Observers are removed before the result is handled, so each subscription binds posts
        // once.
        publicPostsLiveData.observe(viewLifecycleOwner) { result: Result<List<DsApiPost>, DsError> ->
            publicPostsLiveData.removeObservers(viewLifecycleOwner)
            onPostsLoaded(result)
        }

        publicPagesLiveData.observe(viewLifecycleOwner) { pageId: String? ->
            publicPagesLiveData.removeObservers(viewLifecycleOwner)
            // The page is requested before the listener is set, and the sections come back through
            // onSectionsLoaded.
            customPageViewModel.loadPage(pageId)
            customPageViewModel.setListener(this)
        }

        publicQuickLinksLiveData.observe(viewLifecycleOwner) { quickLinks: List<DsApiCustomLink>? ->
            publicQuickLinksLiveData.removeObservers(viewLifecycleOwner)
            // A null list is passed to the adapter as is.
            feedPostAdapter.setCustomLinks(quickLinks)
        }
    }

    /**
     * Bind posts returned from the public ViewModel.
     *
     * @param postsResult [Result] of [DsApiPost]s.
     */
    private fun onPostsLoaded(postsResult: Result<List<DsApiPost>, DsError>) {
        when (postsResult) {
            is Result.Success -> {
                val posts = postsResult.value
                if (posts != null) {
                    // Every post in the list is marked sharable before it reaches the adapter.
                    for (post in posts) {
                        // Public posts are always sharable.
                        post.sharable = true
                    }
                    // The unknown view type is set before the posts, then a full data change is
                    // signalled and the refresh spinner is stopped.
                    feedPostAdapter.setUnknownViewType(3)
                    feedPostAdapter.setPosts(posts)
                    feedPostAdapter.notifyDataSetChanged()
                    swipeRefreshLayout.isRefreshing = false
                }
            }
            // Show error if posts failed to load.
            is Result.Failure -> {
                // A default message is shown together with any error carried by the API response;
                // this path does not stop the spinner.
                val error = getString(R.string.public_feed_posts_load_error_default)
                handleApiErrors(true, error, null, postsResult.failure.dsApiResponse?.error)
            }
            else -> {
            }
        }
    }

    companion object {
        /**
         * Built from the class name, so it differs from the tags of other fragments.
         */
        private val FRAGMENT_TAG = PublicFeedFragment::class.java.name + ".FRAGMENT_TAG"

        fun getFragmentTag(): String {
            return FRAGMENT_TAG
        }

        //View model factory
        private var viewModelFactory: PublicFeedViewModel.PublicFeedViewModelFactory? = null
    }
}
