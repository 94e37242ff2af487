/*
 * Wraps the community and sphere network calls and reads login and community settings from the
 * AppConfig singleton. Sign-in by code goes through requestSphereAuth. On success it stores the
 * sphere, restarts the API helper and updates AppConfig and its host name, then chains
 * refreshCommunity. Both steps post one-shot Events to their LiveData, and the caller gets a
 * single Boolean. fetchCommunity, fetchSphere and searchSpheres instead return a new LiveData per
 * call holding either a success or a DsError failure, and they leave AppConfig untouched.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.CommunityEndpoints
import app.api.DirectorApi
import app.auth.DsApiHelper
import app.net.AppConfig
import app.net.NetworkManager
import app.net.NetworkRequest
import app.net.ResponseUtils
import app.net.SessionManager
import app.ui.DeferredAction
import app.ui.PostRepository
import app.ui.Result
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiEnums.CommunityIncludesEnum

@Suppress("PropertyName")
open class CommunityRepository(val app: VoiceStormApp) : DeferredAction() {

    // Live data for the response from sphere auth endpoint.
    private val _sphereResultLiveData = MutableLiveData<Event<DsApiResponse<DsApiAuthGetSphere>>>()
    /**
     * Receives an Event for every refreshCommunity response, failed ones included, so observers
     * must check success themselves.
     */
    private val _communityResultLiveData = MutableLiveData<Event<DsApiResponse<DsApiCommunity>>>()
    private val cachedItems: List<Any> = emptyList()

    val isLoggedIn: Boolean
        get() = SessionManager.getInstance().isLoggedIn

    val isSsoEnabled: Boolean
        get() = appConfig.settings.enableSso

    val isEmailSignOnEnabled: Boolean
        get() = appConfig.settings.enableEmailSignOn

    val isUsernameSignOnEnabled: Boolean
        get() = appConfig.settings.enableUsernameSignOn

    /**
     * Read through AppConfig.getInstance() on every access, so the getters below reflect saveSphere
     * and saveCommunity right after they run.
     */
    private val appConfig: AppConfig
        get() = AppConfig.getInstance()

    val communityLiveData: LiveData<Event<DsApiResponse<DsApiCommunity>>>
        get() = _communityResultLiveData

    val sphereLiveData: LiveData<Event<DsApiResponse<DsApiAuthGetSphere>>>
        get() = _sphereResultLiveData

    val mobileSignInIdentifier: String?
        get() = appConfig.login.mobileSignInIdentifier

    val mobileSignInSsoIdentifier: String?
        get() = appConfig.login.mobileSignInSSOIdentifier

    val mobileSignInIncorrectCredentialsMessage: String?
        get() = appConfig.login.mobileSignInErrorMessageIfUserCredentialsIncorrect

    val mobileSignInSuspendedMessage: String?
        get() = appConfig.login.mobileSignInErrorMessageIfUserSuspended

    val mobileSignInUsernameIdentifier: String?
        get() = appConfig.login.mobileSignInUsernameIdentifier

    /** Whether a community (sphere) has been chosen. */
    val hasValidCommunitySet: Boolean
        get() = appConfig.sphereId > 0

    val squareLogoUrl: String?
        get() = appConfig.community.squareLogoUrl

    /**
     * Asks for info, settings, theme, registration and languages. On success the result is stored
     * in AppConfig before the Event is posted, so observers and onResult already see the updated
     * config. onResult gets false for any unsuccessful response.
     */
    fun refreshCommunity(onResult: ((Boolean) -> Unit)?) {
        val request = CommunityEndpoints.getCommunity(
            listOf(
                CommunityIncludesEnum.Info,
                CommunityIncludesEnum.Settings,
                CommunityIncludesEnum.Theme,
                CommunityIncludesEnum.Registration,
                CommunityIncludesEnum.Languages
            )
        )
        NetworkManager.enqueue(request) {
            if (ResponseUtils.isSuccessful(it.response)) {
                appConfig.setCommunity(it.response.result!!)
            }
            _communityResultLiveData.postValue(Event(it.response))
            onResult?.invoke(ResponseUtils.isSuccessful(it.response))
        }
    }

    /**
     * Uses the same includes as refreshCommunity but never writes AppConfig. A null or empty lang
     * sends the plain request, and any other value adds an overrideLang parameter. Each call
     * returns its own LiveData, which receives one value.
     */
    fun fetchCommunity(lang: String?): LiveData<Result<DsApiResponse<DsApiCommunity>, DsError>> {
        val liveData = MutableLiveData<Result<DsApiResponse<DsApiCommunity>, DsError>>()
        var request = CommunityEndpoints.getCommunity(
            listOf(
                CommunityIncludesEnum.Info,
                CommunityIncludesEnum.Settings,
                CommunityIncludesEnum.Theme,
                CommunityIncludesEnum.Registration,
                CommunityIncludesEnum.Languages
            )
        )
        if (!lang.isNullOrEmpty()) {
            request = request.toBuilder()
                .addParameter("overrideLang", lang)
                .build()
        }
        NetworkManager.enqueue(request) { op ->
            if (ResponseUtils.isSuccessful(op.response)) {
                liveData.postValue(Result.success(op.response))
                
            } else {
                liveData.postValue(Result.failure(DsError(dsApiResponse = op.response)))
            }
        }
        return liveData
    }

    /**
     * Looks a sphere up by id without storing it. A failure wraps the whole response in DsError so
     * callers can inspect its error data.
     */
    open fun fetchSphere(sphereId: Long): LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>> {
        val liveData = MutableLiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>()
        val request = DirectorApi.getDirectorById(sphereId)
        NetworkManager.enqueue(request) { op ->
            if (ResponseUtils.isSuccessful(op.response)) {
                liveData.postValue(Result.success(op.response))
            } else {
                liveData.postValue(Result.failure(DsError(dsApiResponse = op.response)))
            }
        }
        return liveData
    }


    /**
     * Matches spheres against a search term and, like fetchSphere, only reports and stores
     * nothing.
     */
    open fun searchSpheres(term: String): LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>> {
        val liveData = MutableLiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>()
        val request = DirectorApi.matchDirectors(term)
        NetworkManager.enqueue(request) { op ->
            if (ResponseUtils.isSuccessful(op.response)) {
                liveData.postValue(Result.success(op.response))
            } else {
                liveData.postValue(Result.failure(DsError(dsApiResponse = op.response)))
            }
        }
        return liveData
    }

    override fun perform() {

    }

    /**
     * Resolves a sphere from a sign-in code. onResult fires once: after the community refresh on
     * success, or straight away with false.
     */
    fun signInWithCode(code: String, onResult: ((Boolean) -> Unit)?) {
        val request = DirectorApi.getDirectorByCode(code)
        requestSphereAuth(request, onResult)
    }

    private fun requestSphereAuth(
        request: NetworkRequest<DsApiAuthGetSphere>,
        onResult: ((Boolean) -> Unit)?
    ) {
        NetworkManager.enqueue(request) {
            if (ResponseUtils.isSuccessful(it.response)) {
                PostRepository.putSphere(it.response.result!!)
                // The sphere goes to PostRepository, the API helper restarts with the app, and
                // AppConfig takes the sphere and host name. All of this happens before the Event
                // is posted, so observers see the new configuration.
                DsApiHelper.restart(app)
                appConfig.setSphere(it.response.result!!)
                AppConfig.getInstance().hostName = it.response.result!!.hostName!!
            }
            _sphereResultLiveData.postValue(Event(it.response))
            // A successful sphere auth refreshes the community for the new sphere, and the
            // refresh's outcome is what onResult receives.
            if (ResponseUtils.isSuccessful(it.response)) {
                refreshCommunity(onResult)
            } else {
                onResult?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * JvmField exposes this as a static field to Java callers; ViewModelFactory uses it as its
         * default repository.
         */
        @JvmField
        val instance = CommunityRepository(VoiceStormApp.appContext)
    }
}
