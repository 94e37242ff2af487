/*
 * Turns category and subscription calls into request tasks and submits them to a shared
 * ApiRepository dispatcher. Each task fetches a DsApiResponse through a DsApiRequests function,
 * then routes the outcome to the caller's completion or failure callback. While the dispatcher is
 * null, every call except an offline loadCategories does nothing and neither callback runs.
 * Loading a user's categories first checks connectivity. When offline it answers at once from
 * PostRepository's stored categories; when online the sync task saves the fetched result there
 * before completing.
 */
package app.categories

import androidx.lifecycle.ViewModel
import app.cache.ImageCacheManager
import app.net.SessionManager
import app.net.DsApiRequests.deleteSubscription
import app.net.DsApiRequests.getCategoriesByUser
import app.net.DsApiRequests.getCategory
import app.net.DsApiRequests.updateSubscriptions
import app.ui.ApiRequestTask
import app.ui.PostRepository
import app.util.ErrorMessages
import analytics.EventDispatcher
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import jobs.ApiRepository

/**
 * View model for category loading/sync using the dsapi repository dispatcher.
 */
class CategoryViewModel : ViewModel() {

    /**
     * Every public request goes through this field with a safe call, so a null value makes those
     * requests silent no-ops.
     */
    private var dispatcher: ApiRepository? = null

    init {
        // Wires the app-wide ImageCacheManager's imageCache in as the dispatcher; setDispatcher
        // can replace it or set it to null later.
        setDispatcher(ImageCacheManager.getInstance(VoiceStormApp.appContext).imageCache)
    }

    fun deleteSubscription(
        userId: Long,
        categoryId: Long,
        completion: (DsApiCategories) -> Unit,
        failure: (DsApiError) -> Unit
    ) {
        dispatcher?.submit(SubscriptionDeleteRequest(userId, categoryId, completion, failure))
    }

    fun updateSubscriptions(
        userId: Long,
        categoryIds: List<Long>,
        completion: (DsApiCategories) -> Unit,
        failure: (DsApiError) -> Unit
    ) {
        dispatcher?.submit(SubscriptionsUpdateRequest(userId, categoryIds, completion, failure))
    }

    fun loadCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.submit(CategoryRequest(categoryId, completion, failure))
    }

    fun reloadCategory(categoryId: Long, completion: (DsApiCategory) -> Unit, failure: (DsApiError) -> Unit) {
        dispatcher?.submit(CategoryReloadRequest(categoryId, completion, failure))
    }

    fun loadCategories(userId: Long, completion: (DsApiCategories) -> Unit, failure: (DsApiError) -> Unit) {
        // The offline branch calls completion synchronously inside this method and never calls
        // failure.
        if (PostRepository.isOnline()) {
            dispatcher?.submit(CategoriesSyncRequest(userId, completion, failure))
        } else {
            // Offline: answer with the stored categories
            completion(PostRepository.getStoredCategories())
        }
    }

    fun setDispatcher(repo: ApiRepository?) {
        dispatcher = repo
    }

    private class SubscriptionDeleteRequest(
        private val userId: Long,
        private val categoryId: Long,
        private val completion: (DsApiCategories) -> Unit,
        private val failure: (DsApiError) -> Unit
    ) : ApiRequestTask<DsApiCategories>() {
        /**
         * These task classes are nested, not inner, so this name resolves to the imported
         * DsApiRequests function rather than the view model's own deleteSubscription.
         */
        override fun fetchResponse(): DsApiResponse<DsApiCategories> = deleteSubscription(userId, categoryId)

        override fun onFailure() {
            // Requires response.error to be non-null whenever onFailure runs; a null error makes
            // the !! throw a NullPointerException.
            failure(response.error!!)
        }

        override fun onSuccess() {
            completion(result)
        }
    }

    private class SubscriptionsUpdateRequest(
        private val userId: Long,
        private val categoryIds: List<Long>,
        private val completion: (DsApiCategories) -> Unit,
        private val failure: (DsApiError) -> Unit
    ) : ApiRequestTask<DsApiCategories>() {
        /**
         * The whole categoryIds list goes out in a single call.
         */
        override fun fetchResponse(): DsApiResponse<DsApiCategories> = updateSubscriptions(userId, categoryIds)

        override fun onFailure() {
            failure(response.error!!)
        }

        override fun onSuccess() {
            // Receives the subscription set returned by the server, not a locally merged list.
            completion(result)
        }
    }

    private class CategoryRequest(
        private val categoryId: Long,
        private val completion: (DsApiCategory) -> Unit,
        private val failure: (DsApiError) -> Unit
    ) : ApiRequestTask<DsApiCategory>() {
        override fun fetchResponse(): DsApiResponse<DsApiCategory> = getCategory(categoryId)

        override fun onFailure() {
            failure(getResponse().error!!)
        }

        override fun onSuccess() {
            // Requires the response to carry a non-null result on success, or !! throws.
            completion(getResponse().result!!)
        }
    }

    private class CategoryReloadRequest(
        private val categoryId: Long,
        private val completion: (DsApiCategory) -> Unit,
        private val failure: (DsApiError) -> Unit
    ) : ApiRequestTask<DsApiCategory>() {
        /**
         * Issues the same getCategory call as CategoryRequest; the two classes differ only in
         * type.
         */
        override fun fetchResponse(): DsApiResponse<DsApiCategory> = getCategory(categoryId)

        override fun onFailure() {
            failure(getResponse().error!!)
        }

        override fun onSuccess() {
            completion(getResponse().result!!)
        }
    }

    private class CategoriesSyncRequest(
        private val userId: Long,
        private val completion: (DsApiCategories) -> Unit,
        private val failure: (DsApiError) -> Unit
    ) : ApiRequestTask<DsApiCategories>() {
        override fun fetchResponse(): DsApiResponse<DsApiCategories> = getCategoriesByUser(userId)

        override fun onFailure() {
            // The message comes from ErrorMessages for the error. If that is empty, it comes from
            // the exception's message, and finally it is an empty string.
            var errorMessage = ErrorMessages.orDefault(getResponse().error, null).orEmpty()
            if (errorMessage.isEmpty()) {
                errorMessage = getResponse().exception?.message.orEmpty()
            }
            // Builds text such as "timeout;isLoggedIn: false", which ties the failure to the
            // session state at that moment.
            val loggedInStatus = StringBuilder()
                .append(errorMessage)
                .append(";isLoggedIn: ")
                .append(SessionManager.getInstance().isLoggedIn)
                .toString()
            // Network errors are not reported as subscription failures
            if (!ErrorMessages.isNetworkError(getResponse().error)) {
                // Only errors that are not network errors reach analytics as
                // UserSubscriptionFailed.
                EventDispatcher.onEvent(UserSubscriptionFailed(loggedInStatus))
            }
            // Unlike the other tasks, this always hands failure a non-null error, using a
            // default-constructed DsApiError when the response has none.
            failure(getResponse().error ?: DsApiError())
        }

        override fun onSuccess() {
            // The result is stored first and then read back, so online and offline callers both
            // receive categories from the same stored copy.
            PostRepository.storeCategories(getResponse().result)
            completion(PostRepository.getStoredCategories())
        }
    }
}
