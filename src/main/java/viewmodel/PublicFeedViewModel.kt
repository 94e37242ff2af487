package viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.login.CommunityRepository
import app.login.DsError
import app.net.AppConfig
import app.net.DsApiRequests
import app.net.ResponseUtils
import app.net.SessionManager
import app.ui.PostRepository
import app.ui.Result
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCustomLink
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiPost
import java.util.concurrent.Executors

/**
 * The guest (public) feed: finds the community, loads its public posts (cached apart from the
 * member's), its public page and its quick links.
 */
class PublicFeedViewModel(
    private val context: Context,
    private val repository: CommunityRepository,
    config: ViewModelConfig
) : ViewModel() {

    /** Makes the view model; the factory's names in the tree: Factory and PublicFeedViewModelFactory. */
    class PublicFeedViewModelFactory @JvmOverloads constructor(
        private val context: Context,
        private val repository: CommunityRepository = CommunityRepository.instance,
        private val config: ViewModelConfig = ViewModelConfig.DEFAULT
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PublicFeedViewModel::class.java)) {
                return PublicFeedViewModel(context, repository, config) as T
            }
            throw IllegalArgumentException("Unknown view model $modelClass")
        }
    }

    private val executor = Executors.newSingleThreadExecutor()

    override fun onCleared() {
        executor.shutdown()
        super.onCleared()
    }

    /** The id of the community page shown above the public feed (null: none). */
    val pages = MutableLiveData<String?>()

    /** The community's quick links. */
    val quickLinks = MutableLiveData<List<DsApiCustomLink>?>()

    /** No member is signed in. */
    val isGuest: Boolean
        get() = !SessionManager.getInstance().isLoggedIn

    init {
        if (config == ViewModelConfig.CONFIG) {
            pages.value = PostRepository.getShowcaseArea(DsApiEnums.DedicatedAreaEnum.MobileFeedShowcase)
            quickLinks.value = PostRepository.getLinks()
        }
    }

    /** The community's public posts (GET posts/public), cached as public posts. */
    fun getPublicPosts(includes: Int, idsOnly: Boolean, skip: Int?, take: Int?): LiveData<Result<List<DsApiPost>, DsError>> {
        val liveData = MutableLiveData<Result<List<DsApiPost>, DsError>>()
        executor.execute {
            val response = DsApiRequests.getPublicPosts(includes, idsOnly, skip, take)
            if (ResponseUtils.isSuccessful(response)) {
                val posts = response.result?.posts.orEmpty()
                PostRepository.cachePublicPosts(posts)
                liveData.postValue(Result.success(posts))
            } else {
                liveData.postValue(Result.failure(DsError(dsApiResponse = response)))
            }
        }
        return liveData
    }

    /** A public post already loaded, or null. */
    fun getPost(postId: String): DsApiPost? = PostRepository.getPublicPost(postId)

    /** The public post: from the cache, else from the public posts. */
    fun postLiveData(postId: String): LiveData<Result<DsApiPost, DsError>> {
        val liveData = MutableLiveData<Result<DsApiPost, DsError>>()
        val cached = getPost(postId)
        if (cached != null) {
            liveData.value = Result.success(cached)
            return liveData
        }
        executor.execute {
            val response = DsApiRequests.getPublicPosts(465, false, null, null)
            val posts = response.result?.posts
            if (ResponseUtils.isSuccessful(response) && posts != null) {
                PostRepository.cachePublicPosts(posts)
            }
            val post = getPost(postId)
            liveData.postValue(
                if (post != null) Result.success(post) else Result.failure(DsError(dsApiResponse = response))
            )
        }
        return liveData
    }

    /** Finds the community by its id (GET director/getbyid) and loads it. */
    fun findCommunityById(sphereId: Long): LiveData<Result<*, *>> = loadCommunity(repository.fetchSphere(sphereId))

    /** Finds the community by its access host (GET director/match) and loads it. */
    fun findCommunityByHost(host: String?): LiveData<Result<*, *>> = loadCommunity(repository.searchSpheres(host.orEmpty()))

    private fun loadCommunity(sphere: LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>): LiveData<Result<*, *>> {
        val result = MediatorLiveData<Result<*, *>>()
        result.addSource(sphere) { found ->
            result.removeSource(sphere)
            if (found is Result.Success) {
                AppConfig.getInstance().setSphere(found.value.result)
                repository.refreshCommunity { ok ->
                    result.postValue(
                        if (ok) Result.success(AppConfig.getInstance().community)
                        else Result.failure(DsError(customMessage = context.getString(com.garlevio.enterprise.iamvz.R.string.error_default)))
                    )
                }
            } else {
                result.value = found
            }
        }
        return result
    }
}
