/*
 * Drives a paged post feed whose source is chosen by a state: recommended, trending, or one
 * category. Callers pick a source with selectTrending, selectCategory or resetToRecommended, then
 * call loadMore repeatedly. Each load is wrapped in a nested ApiRequestTask and handed to
 * taskRunner, and results come back only through the completion or failure lambdas. The
 * recommended feed keeps its paging cursor inside its own state object, which its load task
 * updates on success. The same runner also carries like jobs and the subscription requests for the
 * current category.
 */
package app.categories

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.cache.ImageCacheManager
import app.data.FeedRepository
import app.net.SessionManager
import app.net.DsApiRequests.deleteSubscription
import app.net.DsApiRequests.getPostStream
import app.net.DsApiRequests.getRecommendedPosts
import app.net.DsApiRequests.getTrendingPosts
import app.net.DsApiRequests.updateSubscriptions
import com.datadog.android.privacy.TrackingConsent
import jobs.ApiRepository
import app.comment.jobs.PostLikeJob
import app.ui.ApiRequestTask
import app.ui.PostRepository
import analytics.DataDogProvider
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts

/**
 * Built through FeedViewModelFactory with the shared FeedRepository instance. It starts in
 * InitialState, where loadMore and both category calls send nothing and return false.
 */
internal class FeedViewModel(private val repository: FeedRepository) : ViewModel() {
    /**
     * Only the select and reset methods replace this. The recommended state is also changed in
     * place by its load task, so identity, not equality, tells whether a result is still current.
     */
    internal var state: FeedState = FeedState.InitialState
        private set
    internal var ready: Boolean = true
    /**
     * When this is null, every load, like and subscription call does nothing, and neither callback
     * ever runs.
     */
    internal var taskRunner: ApiRepository? = ImageCacheManager.getInstance(VoiceStormApp.appContext).imageCache

    internal sealed class FeedState {
        internal object InitialState : FeedState()
        /**
         * after is the cursor for the next page and is null for the first page; fetchedAllPosts
         * turns true once a response carries no next cursor.
         */
        internal data class RecommendedPosts(var after: String?, var fetchedAllPosts: Boolean = false) : FeedState()
        internal data class TrendingPosts(val trendingTypeEnum: TrendingTypeEnum) : FeedState()
        internal data class CategoryPosts(val categoryId: Long) : FeedState()
    }

    internal class FeedViewModelFactory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {

            // Only FeedViewModel or one of its supertypes is served; any other class throws
            // IllegalArgumentException with no message.
            if (modelClass.isAssignableFrom(FeedViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return FeedViewModel(FeedRepository.getInstance()) as T
            }
            throw IllegalArgumentException()
        }
    }

    /**
     * A null type leaves the current state unchanged.
     */
    internal fun selectTrending(fragmentStringId: TrendingTypeEnum?) {
        fragmentStringId?.let {
            state = FeedState.TrendingPosts(it)
        }
    }

    internal fun selectCategory(categoryId: Long) {
        // An id of 0 is ignored, so the previous state stays in force.
        if (categoryId != 0L) {
            state = FeedState.CategoryPosts(categoryId)
        }
    }

    /**
     * A null consent, or a missing provider, changes nothing.
     */
    internal fun trackEvent(privacyAction: TrackingConsent?) {
        privacyAction?.let {
            getActiveSession()?.consent = it
        }
    }

    private fun getActiveSession(): DataDogProvider? {
        // Both the instance and the result of get() may be null, so every caller must handle a
        // missing provider.
        return DataDogProvider.instance?.get()
    }

    internal fun openPost(context: Context, postId: String?, index: Int, priority: String) {
        if (postId == null) {
            return
        }
        // The post is looked up in FeedRepository here, while like looks posts up in
        // PostRepository.
        repository.openPost(context, repository.getPost(postId), index, priority)
    }

    private fun loadRecommendedPosts(afterParameter: String?, completion: (posts: List<DsApiPost>) -> Unit, failure: (error: DsApiError?) -> Unit) {
        taskRunner?.execute(RecommendedPostsLoadTask(afterParameter, this, completion, failure))
    }

    private fun loadTrendingPosts(trendingType: TrendingTypeEnum, offset: Int, count: Int, completion: (posts: List<DsApiPost>) -> Unit, failure: (error: DsApiError?) -> Unit) {
        taskRunner?.execute(TrendingPostsLoadTask(trendingType, offset, count, completion, failure))
    }

    private fun loadCategoryPosts(categoryId: Long, offset: Int, count: Int, completion: (posts: List<DsApiPost>) -> Unit, failure: (error: DsApiError?) -> Unit) {
        taskRunner?.execute(CategoryPostsLoadTask(categoryId, offset, count, completion, failure))
    }

    internal fun isSignedIn(): Boolean {
        // True only when a provider exists, is enabled, and reports no pending consent dialog; a
        // missing provider gives false.
        return getActiveSession()?.isEnabled == true && getActiveSession()?.needsConsentDialog() == false
    }

    /** Likes the post, or unlikes it when the member already likes it; the result reaches the feed by queueId. */
    internal fun like(context: Context, postId: String?, queueId: Int, tag: String) {
        // Returns without queueing when PostRepository has no such post. The job gets the inverse
        // of the cached flag, e.g. a post cached with isLikedByUser true sends false.
        val post = PostRepository.getPost(postId) ?: return
        taskRunner?.execute(PostLikeJob(context, queueId, post.postId, !post.isLikedByUser, tag))
    }

    internal fun resetToRecommended(reset: Boolean) {
        if (reset) {
            // Installs a fresh state object with no cursor, so a recommended load still in flight
            // holds the old object and its result is dropped.
            state = FeedState.RecommendedPosts(null)
        }
    }

    /**
     * Only in CategoryPosts state does this send updateSubscriptions, with a one-element list
     * holding the current category id, and return true; any other state sends nothing and returns
     * false.
     */
    internal fun loadCategories(completion: (categories: DsApiCategories) -> Unit, failure: (error: DsApiError?) -> Unit): Boolean {
        (state as? FeedState.CategoryPosts)?.let { categoryPostsState ->
            val sessionManager = SessionManager.getInstance()
            val categoryIds: MutableList<Long> = mutableListOf()
            categoryIds.add(categoryPostsState.categoryId)
            taskRunner?.execute(SubscriptionsUpdateTask(sessionManager, categoryIds, completion, failure))
            return true
        }
        return false
    }

    /**
     * page and limit reach the trending and category requests as offset and count. The recommended
     * feed ignores them and pages by its stored cursor, and InitialState returns false.
     */
    internal fun loadMore(page: Int, limit: Int, completion: (posts: List<DsApiPost>) -> Unit, failure: (error: DsApiError?) -> Unit): Boolean {
        state.let { fragmentState ->
            when (fragmentState) {
                is FeedState.RecommendedPosts -> {
                    // Once every recommended post is fetched, nothing is sent and neither callback
                    // runs, yet true is still returned, so callers cannot tell this apart from a
                    // started load.
                    if (fragmentState.fetchedAllPosts == false) {
                        loadRecommendedPosts(fragmentState.after, completion, failure)
                    }
                    return true
                }
                is FeedState.TrendingPosts -> {
                    loadTrendingPosts(fragmentState.trendingTypeEnum, page, limit, completion, failure)
                    return true
                }
                is FeedState.CategoryPosts -> {
                    loadCategoryPosts(fragmentState.categoryId, page, limit, completion, failure)
                    return true
                }
                else -> return false
            }
        }
    }

    /**
     * Only in CategoryPosts state does this send deleteSubscription for the current category and
     * return true; otherwise it returns false.
     */
    internal fun loadCategoryDetails(completion: (categories: DsApiCategories) -> Unit, failure: (error: DsApiError?) -> Unit): Boolean {
        (state as? FeedState.CategoryPosts)?.let { categoryPostsState ->
            val sessionManager = SessionManager.getInstance()
            taskRunner?.execute(SubscriptionDeleteTask(sessionManager, categoryPostsState, completion, failure))
            return true
        }
        return false
    }

    private class RecommendedPostsLoadTask(private val after: String?, private val viewModel: FeedViewModel, private val completion: (posts: List<DsApiPost>) -> Unit, private val failure: (error: DsApiError?) -> Unit) : ApiRequestTask<DsApiRecommendedPosts>() {
        /**
         * Captures the state when loadMore builds the task, so that onSuccess can compare it with
         * the state at completion.
         */
        private val requestState = viewModel.state
        override fun fetchResponse(): DsApiResponse<DsApiRecommendedPosts> {
            return getRecommendedPosts(20, after, 465)
        }

        /**
         * Unlike onSuccess, failure is reported even when the feed has changed since the request.
         */
        override fun onFailure() {
            failure(response.error)
        }

        override fun onSuccess() {
            // Store the paging cursor; without one, every post has been fetched.
            // Results for a feed that is no longer current are dropped.
            val fragmentState = requestState as? FeedState.RecommendedPosts ?: return
            // Example: the task is queued under RecommendedPosts(null), then
            // resetToRecommended(true) installs another RecommendedPosts(null). The two are equal
            // as data classes but are not the same object, so the result is dropped and completion
            // never runs.
            if (viewModel.state !== fragmentState) return
            fragmentState.after = response.result!!.next
            fragmentState.fetchedAllPosts = fragmentState.after == null
            // result and posts are asserted non-null, so a success response lacking either throws
            // here.
            completion(response.result!!.posts!!)
        }
    }

    private class TrendingPostsLoadTask(private val trendingType: TrendingTypeEnum, private val offset: Int, private val count: Int, private val completion: (posts: List<DsApiPost>) -> Unit, private val failure: (error: DsApiError?) -> Unit) : ApiRequestTask<DsApiTrendingPosts>() {
        override fun fetchResponse(): DsApiResponse<DsApiTrendingPosts> {
            return getTrendingPosts(trendingType, offset, count, 465)
        }

        override fun onFailure() {
            failure(response.error)
        }

        override fun onSuccess() {
            // Trending posts are passed on without being cached in PostRepository, unlike category
            // posts.
            completion(response.result!!.posts!!)
        }
    }

    private class SubscriptionDeleteTask(private val sessionManager: SessionManager, private val categoryState: FeedState.CategoryPosts, private val completion: (categories: DsApiCategories) -> Unit, private val failure: (error: DsApiError?) -> Unit) : ApiRequestTask<DsApiCategories>() {
        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            val userId = sessionManager.getUserId()
            // categoryId comes from the state captured when the task was made, so a later state
            // change does not alter which category is removed.
            return deleteSubscription(userId, categoryState.categoryId);
        }

        override fun onFailure() {
            failure(response.error)
        }

        override fun onSuccess() {
            completion(response.result!!)
        }
    }

    private class CategoryPostsLoadTask(private val categoryId: Long, private val offset: Int, private val count: Int, private val completion: (posts: List<DsApiPost>) -> Unit, private val failure: (error: DsApiError?) -> Unit) : ApiRequestTask<DsApiPostStream>() {
        override fun fetchResponse(): DsApiResponse<DsApiPostStream> {
            return getPostStream(categoryId, 465, false, offset, count, false)
        }

        override fun onFailure() {
            failure(response.error)
        }

        override fun onSuccess() {
            // Cached before completion runs, so like, which looks posts up in PostRepository, can
            // find them.
            PostRepository.cachePosts(response.result!!.posts!!)
            completion(response.result!!.posts!!)
        }
    }

    private class SubscriptionsUpdateTask(private val sessionManager: SessionManager, private val ids: MutableList<Long>, private val completion: (categories: DsApiCategories) -> Unit, private val failure: (error: DsApiError?) -> Unit) : ApiRequestTask<DsApiCategories>() {
        override fun fetchResponse(): DsApiResponse<DsApiCategories> {
            val userId = sessionManager.getUserId()
            return updateSubscriptions(userId, ids);
        }

        override fun onFailure() {
            failure(response.error)
        }

        override fun onSuccess() {
            completion(response.result!!)
        }
    }
}
