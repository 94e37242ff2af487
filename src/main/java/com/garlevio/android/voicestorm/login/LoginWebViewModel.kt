/*
 * Drives a web-based sign-in: it builds the login page URL from values read out of a Bundle, and
 * when the web view reaches a member-login URL or the app's callback URL it pulls the token,
 * expiration, refresh token and device id out of the query string. Those credentials are saved on
 * the IO dispatcher through DsApiHelper. After a successful save, cached posts are cleared, the
 * locale is reapplied and push registration is redone; failures surface through the error
 * LiveData. The WebSession overrides are the hooks the web view calls, and readArguments should
 * run before getLoginUrl so the URL carries the stored email, user name and mode.
 */
package com.garlevio.android.voicestorm.login

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.DsApiHelper
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.channel.VoiceStormCallbackActivity
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dscore.ui.components.LogoView
import com.garlevio.enterprise.iamvz.R
import java.net.URLEncoder
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.Cookie
import app.login.DsError
import app.login.LoginViewModel as LoginActivityViewModel
import app.login.UserLoginCredential
import app.login.WebSession
import app.net.ApiLogger
import app.net.AppConfig
import app.net.ResponseUtils
import app.push.FcmRegistrar
import app.ui.ErrorTrackingWebViewClient
import app.ui.PostRepository
import app.util.LanguageManager
import app.util.Utilities
import app.util.WebViewCleaner

/**
 * Uses the optional LoginActivityViewModel for the session key, logo and footer decisions; while
 * none is set, getSessionKey returns null and both isLoginPending and showsFooter return false.
 */
open class LoginWebViewModel(private val application: Application) : ViewModel(), WebSession {
    private var loginSession: LoginActivityViewModel? = null
    private val cookieStore: CookieStateFactory = CookieStateFactory()
    private val stateLiveData = MutableLiveData<ErrorTrackingWebViewClient.CompositeError>()
    private val errorLiveData = MutableLiveData<DsError>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private var email: String? = null
    private var userName: String? = null
    private var fromInvite = false
    private var verificationCode: String? = null
    /**
     * Default leaves the start parameter out of the login URL; readArguments overwrites this and
     * falls back to CreateAccount when the Bundle lacks the key.
     */
    private var webRegFlowMode = LoginMode.Default

    /**
     * Computed on first use and then cached; an empty setting becomes null, which makes
     * onNavigationRetry stop early.
     */
    private val ssoLogoutUrl: String? by lazy {
        val url = AppConfig.getInstance().settings.ssoLogoutUrl
        if (TextUtils.isEmpty(url)) null else url
    }

    // Never assigned in this class, so a navigation retry only proceeds once it is set
    private var pendingUrl: String? = null


    init {
        VoiceStormApp.appContext.ensureInitialized()
    }


    fun getStateLiveData(): LiveData<ErrorTrackingWebViewClient.CompositeError> {
        return stateLiveData
    }


    /**
     * Clears web view cookies first when shouldClearCookies asks for it. A URL missing a token or
     * an expiration posts the insufficient-data error and saves nothing; otherwise the save runs
     * asynchronously and only a successful save resets the session.
     */
    fun loginWithCallbackUrl(customSchemeUrl: String) {
        if (shouldClearCookies()) {
            WebViewCleaner.clear()
        }

        val userCredential = UserLoginCredential()
        if (!parseCredentials(customSchemeUrl, userCredential)) {
            errorLiveData.postValue(
                DsError(
                    getStringResource(R.string.login_user_account_error_insufficient_login_data)
                )
            )
            return
        }

        fetchAndSaveUser(userCredential) { result ->
            if (result.isFailure) {
                errorLiveData.postValue(result.exceptionOrNull() as DsError)
            } else if (result.isSuccess) {
                clearSessionAndReload()
            }
        }
    }

    private fun isInlineReturnUrl(url: String?): Boolean =
        url?.contains("inlineReturnUrl") ?: false

    /**
     * The prefix is compared literally, so base + "/member/?token=..." matches but a query that
     * puts another parameter before token does not.
     */
    private fun isMemberLoginUrl(url: String?): Boolean =
        url?.startsWith("${getBaseUrl()}/member/?token") ?: false

    private fun urlsMatchIgnoringSlash(url1: String?, url2: String?): Boolean {
        if (Objects.equals(url1, url2)) return true
        var first = url1
        var second = url2
        if (first != null && first.endsWith("/")) {
            first = first.substring(0, first.length - 1)
        }
        if (second != null && second.endsWith("/")) {
            second = second.substring(0, second.length - 1)
        }
        return Objects.equals(first, second)
    }

    /**
     * Posts loading as true, so once that value lands onNavigationRetry no longer starts another
     * login.
     */
    private fun clearSessionAndReload() {
        loadingLiveData.postValue(true)
        PostRepository.clear()
        val communityId = DsApiHelper.getInstance(getContext()).communityState.sphereId
        // Removes the cached entry keyed by the current community's sphere id after the general
        // clear.
        PostRepository.remove(communityId)
        LanguageManager.applyLocale(getContext())

        resetWebSession()
    }

    /**
     * Being open, a subclass can replace this final step; here it only re-registers for push
     * messages.
     */
    open fun resetWebSession() {
        FcmRegistrar.register(getContext())
    }

    /**
     * The blocking save runs on the IO dispatcher, and the raw response is returned for
     * fetchAndSaveUser to judge. The login type name comes from resolveCredentialType.
     */
    private suspend fun saveUser(credential: UserLoginCredential): DsApiResponse<*> {
        return withContext(Dispatchers.IO) {
            DsApiHelper.saveUser(
                getContext(),
                credential.token,
                credential.expiration,
                credential.refreshToken,
                credential.deviceId,
                resolveCredentialType().name
            )
        }
    }


    /**
     * CreateAccount and MultipleDisambiguator map to EmailOrUserName; SsoSignIn and every other
     * mode, Default included, map to Sso.
     */
    private fun resolveCredentialType() = when (webRegFlowMode) {
        LoginMode.CreateAccount -> LoginViewModel.LoginType.EmailOrUserName
        LoginMode.MultipleDisambiguator -> LoginViewModel.LoginType.EmailOrUserName
        LoginMode.SsoSignIn -> LoginViewModel.LoginType.Sso
        else -> LoginViewModel.LoginType.Sso
    }


    fun isSsoCertificateEnabled(): Boolean =
        AppConfig.getInstance().settings.enableSsoCertificateAuthentication


    /**
     * Example: userName "a b", fromInvite true and mode Default yield base +
     * "/Auth/LogIn?fromMobile=true&activitySource=Android&username=a+b&fromInvite=true&lang=<locale>&returnUrl=<callback>".
     * The parameters shadow the fields of the same names.
     */
    fun buildLoginUrl(
        email: String?,
        userName: String?,
        verificationCode: String?,
        fromInvite: Boolean,
        webRegFlowMode: LoginMode,
        ): String {

        var builder = StringBuilder()
            .append(AppConfig.getInstance().baseUrlForNonApiCall)
            .append("/Auth/LogIn?fromMobile=true&activitySource=Android")

        // A non-blank user name wins. The email is added only when no user name is given and it
        // passes Utilities.isValidEmail.
        if (!userName.isNullOrBlank()) {
            builder
                .append("&username=")
                .append(URLEncoder.encode(userName, "UTF-8"))
        } else if (Utilities.isValidEmail(email)) {
            builder
                .append("&email=")
                .append(URLEncoder.encode(email, "UTF-8"))
        }

        if (fromInvite) {
            builder.append("&fromInvite=true")
        }

        // Appended as given, without the URL encoding applied to the name and email.
        if (verificationCode != null) {
            builder.append("&verificationCode=").append(verificationCode)
        }

        // The mode's string form becomes the start value.
        if (webRegFlowMode != LoginMode.Default) {
            builder.append("&start=").append(webRegFlowMode)
        }

        builder.append("&lang=").append(LanguageManager.getCurrentLocale())

        // Same value getCallbackUri hands to the web view, appended without encoding.
        val returnUri = getCallbackUri()
        builder.append("&returnUrl=").append(returnUri)

        return builder.toString()
    }


    fun parseCredentials(customSchemeUrl: String, outUserLoginCredential: UserLoginCredential): Boolean {
        // The app scheme prefix is swapped for an http placeholder host so Uri.parse yields an
        // ordinary hierarchical URL whose query getQueryParameter can read; a member-login URL has
        // no such prefix and passes through unchanged.
        val fixedUrl = customSchemeUrl.replace(VoiceStormCallbackActivity.APP_URI, "http://www.callback.example/")
        val uri = Uri.parse(fixedUrl)
        val refreshToken = uri.getQueryParameter("refreshToken")
        val expiration = uri.getQueryParameter("expiration")
        val deviceId = uri.getQueryParameter("deviceId")
        val token = uri.getQueryParameter("token")
        // Token and expiration are required, while refreshToken and deviceId may be null. The out
        // object is written only when both required values are present, so on false it is left
        // untouched.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(expiration)) {
            return false
        }
        outUserLoginCredential.refreshToken = refreshToken
        outUserLoginCredential.expiration = ApiLogger.parseDate(expiration)
        outUserLoginCredential.deviceId = deviceId
        outUserLoginCredential.token = token
        return true
    }


    /**
     * Missing string keys leave the fields null, and FromInvite defaults to false.
     */
    fun readArguments(args: Bundle) {
        email = args.getString("com.garlevio.android.voicestorm.Email")
        userName = args.getString("com.garlevio.android.voicestorm.UserName")
        fromInvite = args.getBoolean("com.garlevio.android.voicestorm.FromInvite")
        verificationCode = args.getString("com.garlevio.android.voicestorm.verificationCode")
        @Suppress("SpellCheckingInspection")
        val mode = args.getString(
            "com.garlevio.android.voicestorm.WebRegFlowMode",
            LoginMode.CreateAccount.name
        )
        // valueOf throws IllegalArgumentException if the stored name is not a LoginMode constant.
        webRegFlowMode = LoginMode.valueOf(mode)
    }

    fun setLoginSession(loginServiceViewModel: LoginActivityViewModel?) {
        loginSession = loginServiceViewModel
    }

    //region WebSession

    override fun getExtraHeaders(): List<Cookie> {
        // Sends the current locale as a dysi_lang cookie scoped to the base URL.
        return listOf(Cookie(getBaseUrl(), listOf("dysi_lang" to LanguageManager.getCurrentLocale().toString())))
    }

    override fun getLoginUrl(): String {
        return buildLoginUrl(email, userName, verificationCode, fromInvite, webRegFlowMode)
    }

    override fun postState(state: ErrorTrackingWebViewClient.CompositeError?) {
        // Null states are dropped, so observers keep the last posted error state.
        state?.let(stateLiveData::postValue)
    }

    override fun getSessionKey(): String? {
        return loginSession?.communityName
    }

    override fun getCallbackUri(): String {
        val uri = Uri.parse(VoiceStormCallbackActivity.APP_URI)
        return VoiceStormCallbackActivity.addActivityTypeToUri(
            uri,
            ActivityNavigator.Destination.Login
        ).toString()
    }

    /**
     * Pending only while an attached session has no saved identifier.
     */
    override fun isLoginPending(): Boolean {
        val session = loginSession
        return if (session != null) {
            !session.hasSavedIdentifier
        } else {
            false
        }
    }

    override fun handleReturnUrl(returnUrlWithParams: String) {
        loginWithCallbackUrl(returnUrlWithParams)
    }

    override fun attachLogo(logoView: LogoView) {
        loginSession?.loadLogo(logoView)
    }

    /**
     * Inline return URLs are left to the web view even when they also match the member-login
     * prefix. A member-login URL is consumed and turned into a login instead of being loaded.
     */
    override fun shouldOverrideUrl(url: String?): Boolean {
        if (isInlineReturnUrl(url)) return false
        if (!isMemberLoginUrl(url)) return false
        if (url != null) {
            loginWithCallbackUrl(url)
        }
        return true
    }

    /**
     * Retries the stored URL only when an SSO logout URL is configured, pendingUrl is set, the
     * loading value is exactly false, and the expected URL equals the logout URL up to one
     * trailing slash.
     */
    override fun onNavigationRetry(currentUrl: String?, expectedUrl: String?) {
        val logoutUrl = ssoLogoutUrl ?: return
        val url = pendingUrl ?: return

        if (loadingLiveData.value == false && urlsMatchIgnoringSlash(expectedUrl, logoutUrl)) {
            loginWithCallbackUrl(url)
        }
    }

    override fun shouldClearCookies(): Boolean {
        var communitySettings: DsApiCommunitySettings = AppConfig.getInstance().settings
        // True when the community flushes cookies on external authentication or does not use
        // persistent authentication.
        return DsApiEnums.ExternalAuthenticationBehaviorEnum.FlushCookies == communitySettings.getExternalAuthenticationBehavior() ||
                !communitySettings.usePersistentAuthentication
    }

    override fun showsFooter(): Boolean = loginSession?.isUsernameLogin == false

    //endregion

    fun getErrorState(): LiveData<DsError> {
        return errorLiveData
    }


    /**
     * Launched in viewModelScope, so the save is cancelled if the view model is cleared, and the
     * completion runs on that scope's main dispatcher. A non-success response becomes a DsError
     * carrying the default message and the response.
     */
    protected open fun fetchAndSaveUser(userLoginCredential: UserLoginCredential, completion: (Result<DsApiResponse<*>>) -> Unit) {
        viewModelScope.launch {
            val response = saveUser(userLoginCredential)

            if (ResponseUtils.isSuccess(response)) {
                completion(Result.success(response))
            } else {
                val error = DsError(
                    getStringResource(R.string.login_user_account_error_default),
                    response
                )
                completion(Result.failure(error))
            }
        }
    }

    fun getContext(): Context {
        return application
    }

    fun getStringResource(stringResId: Int): String {
        return getContext().getString(stringResId)
    }

    fun getLoadingState(): LiveData<Boolean> {
        return loadingLiveData
    }

    /**
     * Delegates to the single CookieStateFactory held by this view model; subclasses may override
     * it.
     */
    open fun createCookieState(isTokenRefresh: Boolean): LoginWebMode {
        return cookieStore.create(isTokenRefresh)
    }

    private fun getBaseUrl(): String {
        return AppConfig.getInstance().baseUrlForNonApiCall
    }

    companion object
}
