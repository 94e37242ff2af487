/*
 * Keeps one shared view model that sends login and forgot-password requests through NetworkManager
 * and publishes each outcome as a one-shot Event on one of two LiveData streams. Login requests go
 * through enqueueLogin, which wraps the response in DsResponse. When the login succeeds and the
 * profile is completed, it saves the user's tokens, resets PostRepository and applies the locale.
 * When the profile is not completed, it sets the message instead, which turns success false.
 * Callers can also pass a callback that gets the raw response's success flag.
 */
package com.garlevio.android.voicestorm.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.LoginApi
import app.auth.DsApiHelper
import app.login.Event
import app.net.NetworkManager
import app.net.NetworkRequest
import app.net.ResponseUtils
import app.ui.DeferredAction
import app.ui.PostRepository
import app.util.LanguageManager
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser

class LoginViewModel(val app: VoiceStormApp) : DeferredAction() {

    override fun perform() {
    }

    enum class LoginType {
        Sso,
        EmailOrUserName
    }

    /**
     * success is set from ResponseUtils.isSuccess in init, and a later message assignment forces
     * it false. The null initializer of message writes the backing field directly and skips the
     * setter, so the value set in init stands until a message is assigned.
     */
    data class DsResponse(val response: DsApiResponse<DsApiLogin>, val emailOrUsername: String?) {
        public var success = false
            private set
        public var message: String? = null
            set(value) {
                field = value
                // Setting a message marks the login as failed
                success = false
            }

        var error: DsApiError? = response.error
            private set
        init {
            success = ResponseUtils.isSuccess(response)
        }
    }

    companion object {

        /**
         * This instance is created when the companion first loads, so VoiceStormApp.appContext
         * must already return the app by then.
         */
        private val instance = LoginViewModel(VoiceStormApp.appContext)

        fun getInstance(): LoginViewModel {
            return instance
        }

    }

    // Message key reported when the user's profile is not completed
    val profileIncompleteError = "LOGIN_ERROR_PROFILE_INCOMPLETE"

    private val mutableLoginResult = MutableLiveData<Event<DsResponse>>()
    public val loginResult: LiveData<Event<DsResponse>> = mutableLoginResult

    private val mutableSuccessResult = MutableLiveData<Event<DsApiResponse<DsApiSuccess>>>()
    public val successResult: LiveData<Event<DsApiResponse<DsApiSuccess>>> = mutableSuccessResult

    /**
     * The response is posted as an Event first, and only then is the callback told whether it
     * succeeded; postValue lets the network callback run on any thread.
     */
    private fun enqueueSuccessCall(request: NetworkRequest<DsApiSuccess>, callback: ((Boolean) -> Unit)?) {
        NetworkManager.enqueue(request) {
            mutableSuccessResult.postValue(Event(it.response))
            callback?.invoke(ResponseUtils.isSuccess(it.response))
        }
    }

    /**
     * Passes the login's token, expiration, refresh token and device id on to DsApiHelper, and
     * records the login type as the EmailOrUserName name whichever identifier was used.
     */
    private fun saveUser(login: DsApiLogin): DsApiResponse<DsApiUser> {
        return DsApiHelper.saveUser(
            app,
            login.token,
            login.expiration,
            login.refreshToken,
            login.deviceId,
            LoginType.EmailOrUserName.name
        )
    }

    private fun enqueueLogin(
        request: NetworkRequest<DsApiLogin>,
        emailOrUsername: String,
        callback: ((Boolean) -> Unit)?
    ) {
        NetworkManager.enqueue(request) {
            val loginResponse = DsResponse(it.response, emailOrUsername)
            if (ResponseUtils.isSuccess(it.response)) {

                val user = it.response.result?.user
                if (user != null) {
                    if (user.profileCompleted) {
                        // Only a successful save clears PostRepository, sets its community from
                        // the helper's community state and applies the locale; the posted result
                        // and the callback do not depend on this save.
                        if (ResponseUtils.isSuccess(it.response.result?.let { login -> saveUser(login) })) {
                            PostRepository.clear()
                            PostRepository.setCommunityValue(DsApiHelper.getInstance(app).communityState.community)
                            LanguageManager.applyLocale(app)
                        }
                    } else {
                        // The callback below still receives true here, because it checks the raw
                        // response rather than loginResponse.success.
                        loginResponse.message = profileIncompleteError
                    }
                }
            }
            // Posting comes after the checks above, so observers see any profile message already
            // set.
            mutableLoginResult.postValue(Event(loginResponse))
            callback?.invoke(ResponseUtils.isSuccess(it.response))
        }
    }

    fun loginWithEmail(email: String, reason: String?, callback: ((Boolean) -> Unit)?) {
        // Sends a forgot-password request and reports it on successResult, not loginResult.
        enqueueSuccessCall(LoginApi.forgotPassword(email, reason), callback)
    }

    fun loginWithEmailAndPassword(email: String, password: String, callback: ((Boolean) -> Unit)?) {
        // The address goes in the first identifier slot with the handle left null, and it is kept
        // on DsResponse as emailOrUsername.
        enqueueLogin(LoginApi.login(email, null, password, DsApiEnums.UserActivitySourceEnum.Android, null), email, callback)
    }

    fun loginWithHandle(handle: String, password: String, callback: ((Boolean) -> Unit)?) {
        // This mirrors the email variant, with the handle in the second slot and the email slot
        // null.
        enqueueLogin(LoginApi.login(null, handle, password, DsApiEnums.UserActivitySourceEnum.Android, null), handle, callback)
    }
}
