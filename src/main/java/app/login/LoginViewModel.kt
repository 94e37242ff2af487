/*
 * Runs the login flow between the login screens and the community and login repositories. The
 * constructor reads launch options from the extras Bundle and attaches forever-observers to four
 * repository LiveData streams; onCleared detaches them. Each repository response is turned into
 * either a LoginPage event on loginPage or a DsError event on errors, and showProgress feeds the
 * progress stream. The findCommunityBy* methods chain sphere lookup and community fetch through
 * MediatorLiveData, saving each result into AppConfig before reporting success. Text and hint
 * getters combine the community's sign-on settings with strings resolved through
 * getLocalizedContext.
 */
package app.login

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.annotation.AnyRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.auth.DsApiHelper
import app.auth.DsApiPersister
import app.config.AppSettings
import app.net.AppConfig
import app.net.ResponseUtils
import app.push.FcmRegistrar
import app.ui.PostRepository
import app.ui.Result
import app.util.ErrorMessages
import app.util.LanguageManager
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.login.LoginActivity
import com.garlevio.android.voicestorm.login.LoginMode
import com.garlevio.android.voicestorm.login.LoginViewModel as LoginRepository
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dscore.ui.components.LogoView
import com.garlevio.enterprise.iamvz.R
import java.io.File
import java.net.UnknownHostException

class LoginViewModel : ViewModel {

    /**
     * Destinations posted on loginPage. Every object prints its simple class name through
     * toString, while CompleteRegistrationPage prints the identifier it carries.
     */
    sealed class LoginPage {
        override fun toString() = this::class.simpleName.toString()
        object UnknownPage : LoginPage()
        object SsoPage : LoginPage()
        object WelcomePage : LoginPage()
        object RegisterPage : LoginPage()
        object RecoveryPage : LoginPage()
        object SuccessPage : LoginPage()
        object VerificationPage : LoginPage()
        object EmailLoginPage : LoginPage()
        object CommunityCodePage : LoginPage()
        object DefaultLoginPage : LoginPage()
        class CompleteRegistrationPage(val emailOrUsername: CharSequence?) : LoginPage() {
            override fun toString() = "CompleteRegistration(emailOrUsername=$emailOrUsername)"
        }
    }

    /**
     * Payload for the progress stream; showProgress(false, null) is how the indicator is hidden.
     */
    data class ShowProgressArgs(val show: Boolean, val message: String?)

    /**
     * One-shot observer used by ensureSphereLoaded: it detaches itself on the first value it gets,
     * so it reports at most one lookup result to callback.
     */
    private class FindCommunityObserver(
        private val data: LiveData<Result<*, DsError>>,
        private val loginViewModel: LoginViewModel,
        private val callback: (success: Boolean) -> Unit
    ) : Observer<Result<*, DsError>> {

        /**
         * removeObserver runs before the when, so a null value also detaches this observer, and in
         * that case callback is never invoked.
         */
        override fun onChanged(result: Result<*, DsError>?) {
            data.removeObserver(this)
            when (result) {
                is Result.Success -> {
                    LoginSessionHolder.loginSession.warn {
                        "LoginViewModel: attemptRecoverInternetConnection: find community was successful"
                    }
                    // After this write, isLoginResultSuccess and loadLogo evaluate -3 instead of
                    // the value read from the extras.
                    loginViewModel.loginResult = -3
                    callback.invoke(true)
                }
                is Result.Failure -> {
                    LoginSessionHolder.loginSession.warn {
                        "LoginViewModel: attemptRecoverInternetConnection: find community failed again"
                    }
                    loginViewModel._errors.postValue(Event(result.failure))
                    callback.invoke(false)
                }
                null -> {}
            }
        }
    }

    val app: VoiceStormApp
    val communityRepository: CommunityRepository
    val loginRepository: LoginRepository
    private val extras: Bundle

    /**
     * Read once from the launch extras. startPage falls back to R.id.loginWelcome when the key is
     * absent.
     */
    val verificationCode: String?
    @AnyRes
    val startPage: Int

    val isFromInviteFlag: Boolean
        get() = isFromInvite

    /**
     * Defaults to 0 when the extras have no sphere id; ensureSphereLoaded uses it only when
     * AppConfig holds no positive sphere id.
     */
    private val sphereId: Long
    val sphereIdValue: Long
        get() = sphereId

    private val isFromInvite: Boolean
    private val createAccount: Boolean
    /**
     * Null means the extras had no login result key at all, which containsKey separates from any
     * stored int. isLoginResultSuccess returns false for null.
     */
    var loginResult: Int?
    val mainIntent: Intent?
    val postId: String?

    private val _errors = MutableLiveData<Event<DsError>>()
    val errors: LiveData<Event<DsError>>
        get() = _errors

    /**
     * Written only with postValue, so pages can be posted from any thread, and two posts made
     * before the main thread runs keep only the later one.
     */
    private val loginPageLiveData = MutableLiveData<Event<LoginPage>>()
    val loginPage: MutableLiveData<Event<LoginPage>>
        get() = loginPageLiveData

    private val progressLiveData = MutableLiveData<Event<ShowProgressArgs>>()
    private val progressLiveDataReadOnly: LiveData<Event<ShowProgressArgs>>
        get() = progressLiveData

    /**
     * Kept as fields so onCleared can pass the same instances to removeObserver that the
     * constructor registered.
     */
    private val sphereObserver: Observer<Event<DsApiResponse<DsApiAuthGetSphere>>> =
        Observer { event -> onFindCommunityResponse(event) }
    private val communityObserver: Observer<Event<DsApiResponse<DsApiCommunity>>> =
        Observer { event -> onAuthResponse(event) }
    private val loginResultObserver: Observer<Event<LoginRepository.DsResponse>> =
        Observer { event -> onLoginResult(event) }
    private val successObserver: Observer<Event<DsApiResponse<DsApiSuccess>>> =
        Observer { event -> onSuccessResponse(event) }

    constructor(
        app: VoiceStormApp,
        extras: Bundle,
        communityRepository: CommunityRepository,
        loginRepository: LoginRepository
    ) : super() {
        this.app = app
        this.extras = extras
        this.communityRepository = communityRepository
        this.loginRepository = loginRepository

        verificationCode = extras.getString("com.garlevio.android.voicestorm.verificationCode", null)
        startPage = extras.getInt("com.garlevio.android.voicestorm.startPage", R.id.loginWelcome)
        extras.getString("com.garlevio.android.voicestorm.Reason", null)
        isFromInvite = extras.getBoolean("com.garlevio.android.voicestorm.FromInvite", false)
        sphereId = extras.getLong("com.garlevio.android.voicestorm.SphereId", 0)
        mainIntent = extras.getParcelable("com.garlevio.android.voicestorm.MainIntent")
        // getInt would return 0 for a missing key, so containsKey is checked first to keep null
        // for absence.
        loginResult =
            if (extras.containsKey("com.garlevio.android.voicestorm.loginResult")) extras.getInt("com.garlevio.android.voicestorm.loginResult") else null
        createAccount = extras.getBoolean("com.garlevio.android.voicestorm.CreateAccount", false)
        postId = extras.getString("com.garlevio.android.voicestorm.PostId", null)

        // subscribe to observe CommunityRepository data changes, forwards messages to consumers of LoginViewModel
        communityRepository.sphereLiveData.observeForever(sphereObserver)
        communityRepository.communityLiveData.observeForever(communityObserver)
        loginRepository.loginResult.observeForever(loginResultObserver)
        loginRepository.successResult.observeForever(successObserver)
    }

    /**
     * observeForever does not tie the observers to a lifecycle, so they must be removed here.
     * Without this, the repositories would keep this cleared ViewModel reachable and keep calling
     * into it.
     */
    override fun onCleared() {
        communityRepository.sphereLiveData.removeObserver(sphereObserver)
        communityRepository.communityLiveData.removeObserver(communityObserver)
        loginRepository.loginResult.removeObserver(loginResultObserver)
        loginRepository.successResult.removeObserver(successObserver)
    }

    /**
     * Only failed responses are acted on; a successful sphere response posts nothing here. Invite
     * launches retry with the saved community code, or ask for one when none is saved. Other
     * launches post an error, and a "not_found" code gets a fixed message.
     */
    private fun onFindCommunityResponse(event: Event<DsApiResponse<DsApiAuthGetSphere>>) {
        event.content?.let { response ->
            if (!ResponseUtils.isSuccess(response)) {
                if (isFromInviteFlag) {
                    if (hasSavedIdentifier) {
                        // The progress indicator is hidden from the signInWithCode completion, so
                        // it stays visible until that call reports back.
                        showProgress(
                            true,
                            getLocalizedContext(app).getString(R.string.login_finding_community)
                        )
                        communityRepository.signInWithCode(AppSettings.getCustomCommunity()) {
                            showProgress(false, null)
                        }
                    } else {
                        // display Community Code page
                        loginPageLiveData.postValue(Event(LoginPage.CommunityCodePage))
                    }
                } else {
                    // show error
                    val error = response.error
                    when {
                        error?.code == "not_found" -> {
                            val errorMessage = "Community code not recognized"
                            _errors.postValue(Event(DsError(errorMessage, response)))
                        }
                        else -> {
                            _errors.postValue(Event(DsError(null, response)))
                        }
                    }
                }
            }
        }
    }

    /**
     * Two-step chain: the first registrar value is taken, then the source is dropped. On success
     * the sphere is saved and fetchCommunity becomes the next source, which is handled by
     * onCommunityResolved. A failure is posted as is. MediatorLiveData listens to its sources only
     * while it has an active observer, so the caller must observe the returned LiveData for any
     * step to run.
     */
    private fun resolveSphere(registrar: LiveData<Result<DsApiResponse<DsApiAuthGetSphere>, DsError>>): LiveData<Result<*, DsError>> {
        val data = MediatorLiveData<Result<*, DsError>>().apply {
            this.addSource(registrar) { result ->
                this.removeSource(registrar)
                when (result) {
                    is Result.Success -> {
                        // get DsApiAuthGetSphere response
                        val response = result.value

                        // unpack success response
                        val sphere = response.result
                            ?: throw DsError(getLocalizedContext(app).getString(R.string.em_login_sphere_not_found))

                        // update app parameters
                        saveSphere(sphere)

                        // fetch community parameters
                        val communityCallback =
                            communityRepository.fetchCommunity(LanguageManager.getLanguageTag())
                        // The sphere is already saved before this fetch, so a failing community
                        // fetch still leaves the new sphere and hostname in AppConfig.
                        this.addSource(communityCallback) { community ->
                            onCommunityResolved(this, communityCallback, community)
                        }
                    }
                    is Result.Failure -> {
                        val error = result.failure
                        this.postValue(Result.failure(error))
                    }
                }
            }
        }
        return data
    }

    /**
     * Second step of resolveSphere. It drops the community source, saves the community, and posts
     * success with a null value, so callers learn only that the lookup succeeded. A success with
     * no result throws DsError from inside the observer callback instead of posting a failure.
     */
    private fun onCommunityResolved(
        data: MediatorLiveData<Result<*, DsError>>,
        registrar: LiveData<*>,
        result: Result<*, DsError>
    ) {
        data.removeSource(registrar)
        when (result) {
            is Result.Success -> {
                // extract community from response
                val response = result.value as DsApiResponse<DsApiCommunity>
                val community = response.result
                    ?: throw DsError(getLocalizedContext(app).getString(R.string.login_community_code_error_message))

                // save to repositories
                saveCommunity(community)

                // success
                data.postValue(Result.success(null))
            }
            is Result.Failure -> {
                data.postValue(Result.failure(result.failure))
            }
        }
    }

    private fun saveCommunity(community: DsApiCommunity) {
        AppConfig.getInstance().setCommunity(community)
    }

    /**
     * The sphere goes into PostRepository before DsApiHelper.restart, and into AppConfig (sphere
     * and hostname) after it, so all three stores end up with the same sphere.
     */
    private fun saveSphere(sphere: DsApiAuthGetSphere) {
        PostRepository.putSphere(sphere)

        DsApiHelper.restart(app)

        // persist sphere parameters
        AppConfig.getInstance().setSphere(sphere)
        AppConfig.getInstance().setHostname(sphere.hostName)
    }

    private fun showProgress(show: Boolean, message: String?) {
        progressLiveData.postValue(Event(ShowProgressArgs(show, message)))
    }

    /**
     * A successful login registers for push through ensurePermission and then posts
     * VerificationPage. A login rejected as profile incomplete opens CompleteRegistrationPage with
     * the identifier that was used. Any other failure posts the community's suspended message when
     * the error code is "user_suspended", and its incorrect-credentials message otherwise.
     */
    private fun onLoginResult(response: Event<LoginRepository.DsResponse>) {
        response.content?.let { result ->
            if (result.success) {
                // The lambda ignores its Boolean, so VerificationPage is posted every time the
                // block runs, whatever registration outcome it reports.
                ensurePermission {
                    loginPageLiveData.postValue(Event(LoginPage.VerificationPage))
                }
            } else if (result.message == loginRepository.profileIncompleteError) {
                loginPageLiveData.postValue(Event(LoginPage.CompleteRegistrationPage(result.emailOrUsername)))
            } else {
                // Both hints can be null, since they come straight from the community settings;
                // DsError then carries only the response.
                val code = ErrorMessages.extractCode(result.error?.data)
                if (code == "user_suspended") {
                    _errors.postValue(Event(DsError(suspendedLoginHint, result.response)))
                } else {
                    _errors.postValue(Event(DsError(primaryLoginHint, result.response)))
                }
            }
        }
    }

    /**
     * Success of the request sent through loginRepository.successResult leads to SuccessPage; any
     * other response is sent on errors as is.
     */
    private fun onSuccessResponse(response: Event<DsApiResponse<DsApiSuccess>>) {
        response.content?.let { success ->
            if (ResponseUtils.isSuccess(success)) {
                loginPageLiveData.postValue(Event(LoginPage.SuccessPage))
            } else {
                _errors.postValue(Event(DsError(null, success)))
            }
        }
    }

    private fun onAuthResponse(event: Event<DsApiResponse<DsApiCommunity>>) {
        event.content?.let { response ->
            if (ResponseUtils.isSuccess(response)) {
                // Picks the page by the same rule as resolveLoginPage.
                loginPageLiveData.postValue(Event(if (this.canAccessFeature) LoginPage.DefaultLoginPage else LoginPage.EmailLoginPage))
            } else {
                _errors.postValue(Event(DsError(null, response)))
            }
        }
    }

    /**
     * The block is called here with false only when FcmRegistrar.register returns false. When it
     * returns true, any call to the block is left to the registrar.
     */
    private fun ensurePermission(block: ((Boolean) -> Unit)?) {
        val registered = FcmRegistrar.register(app, block)
        if (!registered) {
            block?.invoke(false)
        }
    }

    /**
     * Passes all three arguments unchanged to loginRepository.loginWithEmail; completion goes
     * through block.
     */
    fun recoverPassword(email: String, value: String? = null, block: ((Boolean) -> Unit)? = null) {
        loginRepository.loginWithEmail(email, value, block)
    }

    // runIfTrue(false) never runs its block, so this is always false
    private val canAccessFeature: Boolean
        get() = runIfTrue(false) { KeyboardUtils.logInputMethodState(app) } &&
            KeyboardUtils.needsInputMethodPrompt(app)

    /**
     * An UnknownHostException is wrapped in a response with no result, so a network failure
     * reaches errors observers through the same DsError path as API failures.
     */
    fun postNetworkError() {
        _errors.postValue(Event(DsError(null, DsApiResponse<Any>(null, UnknownHostException()))))
    }

    val isCreateAccountAvailable: Boolean
        get() = hasSavedIdentifier && createAccount

    /**
     * True only when SSO is on together with at least one credential method. SSO on, email off and
     * username on gives true; SSO on with both off gives false, which is the case isSsoOnly
     * reports.
     */
    val isAdvancedLogin: Boolean
        get() = communityRepository.isSsoEnabled && (communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled)

    // true if SSO is enabled
    val supportsSso: Boolean
        get() {
            return communityRepository.isSsoEnabled
        }

    // true if SSO is enabled and no other sign-on method is
    val isSsoOnly: Boolean
        get() {
            return !isAdvancedLogin && communityRepository.isSsoEnabled
        }

    // only email sign-on is enabled
    val isEmailLogin: Boolean
        get() {
            return communityRepository.isEmailSignOnEnabled && !communityRepository.isUsernameSignOnEnabled
        }

    // only username sign-on is enabled
    val isUsernameLogin: Boolean
        get() {
            return communityRepository.isEmailSignOnEnabled.not() && communityRepository.isUsernameSignOnEnabled
        }

    // both email and username sign-on are enabled
    val isUsernameAndEmailLogin: Boolean
        get() {
            return communityRepository.isEmailSignOnEnabled && communityRepository.isUsernameSignOnEnabled
        }

    val communityLogoUrl: String?
        get() {
            return communityRepository.squareLogoUrl
        }

    /**
     * The logo cached on disk is applied first. When isLoginResultSuccess is false, the
     * community's remote logo URL is then set as well and may replace it. The file is read only if
     * the stored note is non-empty, the file exists and BitmapFactory decodes it; otherwise the
     * view is left alone.
     */
    fun loadLogo(logoView: LogoView) {
        val squareLogoUrl = DsApiPersister.getNote(app)
        if (squareLogoUrl.isNullOrEmpty().not()) {
            val logoFile: File = DsApiPersister.getLogoFile(app, squareLogoUrl)
            if (logoFile.exists()) {
                val bitmap = BitmapFactory.decodeFile(logoFile.path)
                if (bitmap != null) {
                    logoView.setLogoDrawable(BitmapDrawable(app.resources, bitmap))
                }
            }
        }
        if (!isLoginResultSuccess()) {
            val logoUrl = communityLogoUrl
            if (logoUrl.isNullOrEmpty().not()) {
                logoView.setLogoUrl(logoUrl)
            }
        }
    }

    private var community: DsApiPersister.Account? = null

    /**
     * When loadCommunitySettings has not run, or after clearCommunity, each access builds a new
     * default Account, so changes made to that object are not kept.
     */
    val communitySettings: DsApiPersister.Account
        get() = community ?: DsApiPersister.Account() // create default

    fun clearCommunity() {
        community = null
    }

    val loginMethod: LoginRepository.LoginType?
        get() {
            // Parses communitySettings.alternateLoginHandle as a LoginType constant name. An unknown name
            // makes valueOf throw, and the result is null.
            return if (!communitySettings.alternateLoginHandle.isNullOrEmpty()) {
                try {
                    LoginRepository.LoginType.valueOf(communitySettings.alternateLoginHandle!!)
                } catch (e: Exception) {
                    // ignored
                    null
                }
            } else {
                null
            }
        }

    fun loadCommunitySettings() {
        community = DsApiPersister.getCurrentAccount(app)
    }

    fun postLoginPage(loginPage: LoginPage) {
        loginPageLiveData.postValue(Event(loginPage))
    }

    val defaultEmailHint: String
        get() = getLocalizedContext(app).getString(R.string.login_default_email_hint)

    val recoverPasswordTitle: String
        get() = getLocalizedContext(app).getString(R.string.login_title_recover_password)

    val recoverPasswordDescription: String
        get() = getLocalizedContext(app).getString(R.string.login_description_recover_password)

    val recoveryEmailError: String
        get() = getLocalizedContext(app).getString(R.string.login_recovery_error_email)

    /**
     * True only when a login result was supplied and DsApiHelper.isNetworkError returns true for
     * it. ensureSphereLoaded and loadLogo branch on this.
     */
    fun isLoginResultSuccess(): Boolean {
        return loginResult != null && DsApiHelper.isNetworkError(loginResult!!) == true
    }

    // runs block only when condition is true, returns condition
    private fun runIfTrue(condition: Boolean, block: () -> Unit): Boolean {
        if (condition) {
            block()
        }
        return condition
    }

    /**
     * Maps the lookup's "search_term_not_found" failure to a message about email search. Success
     * and every other failure are passed through unchanged.
     */
    private fun onFindCommunityByEmail(
        data: MediatorLiveData<Result<*, DsError>>,
        registrar: LiveData<Result<*, DsError>>,
        result: Result<*, DsError>
    ) {
        data.removeSource(registrar)
        when (result) {
            is Result.Success -> {
                data.postValue(result)
            }
            is Result.Failure -> {
                if (result.failure.matchesErrorReason("search_term_not_found")) {
                    val error =
                        DsError(getLocalizedContext(app).getString(R.string.em_login_community_not_found_by_email))
                    data.postValue(Result.failure(error))
                } else {
                    data.postValue(result)
                }
            }
        }
    }

    /**
     * Blank input fails at once with setValue, which must run on the main thread. Any other input
     * is looked up through findCommunityByIdentifier, and the result is relayed by
     * onFindCommunityByEmail.
     */
    fun findCommunityByEmail(identifier: CharSequence?): LiveData<Result<*, DsError>> {
        val data = MediatorLiveData<Result<*, DsError>>()
        if (Utilities.hasText(identifier).not()) {
            val error =
                DsError(getLocalizedContext(app).getString(R.string.message_enter_valid_email_address))
            data.setValue(Result.Failure(error))
        } else {
            val findCommunityLiveData = findCommunityByIdentifier(identifier)
            val callback: Observer<Result<*, DsError>> = Observer { result ->
                onFindCommunityByEmail(data, findCommunityLiveData, result)
            }
            data.addSource(findCommunityLiveData, callback)
        }
        return data
    }

    val progress: LiveData<Event<ShowProgressArgs>>
        get() = progressLiveDataReadOnly

    /**
     * Same flow as findCommunityByEmail, with messages about community codes. Both send the text
     * to the same searchSpheres lookup.
     */
    fun findCommunityByCode(identifier: CharSequence?): LiveData<Result<*, DsError>> {
        val data = MediatorLiveData<Result<*, DsError>>()
        if (Utilities.hasText(identifier).not()) {
            val error =
                DsError(getLocalizedContext(app).getString(R.string.login_community_code_invalid))
            data.setValue(Result.Failure(error))
        } else {
            val findCommunityLiveData = findCommunityByIdentifier(identifier)
            val callback: Observer<Result<*, DsError>> = Observer { result ->
                onFindCommunityByCode(data, findCommunityLiveData, result)
            }
            data.addSource(findCommunityLiveData, callback)
        }
        return data
    }

    /**
     * Mirror of onFindCommunityByEmail; only the message for "search_term_not_found" differs.
     */
    private fun onFindCommunityByCode(
        data: MediatorLiveData<Result<*, DsError>>,
        registrar: LiveData<Result<*, DsError>>,
        result: Result<*, DsError>
    ) {
        data.removeSource(registrar)
        when (result) {
            is Result.Success -> {
                data.postValue(result)
            }
            is Result.Failure -> {
                if (result.failure.matchesErrorReason("search_term_not_found")) {
                    val error =
                        DsError(getLocalizedContext(app).getString(R.string.em_login_community_not_found_by_code))
                    data.postValue(Result.failure(error))
                } else {
                    data.postValue(result)
                }
            }
        }
    }

    /**
     * Null or empty input returns a LiveData that already holds a failure. Any other input is
     * searched with searchSpheres and then resolved by resolveSphere, which fetches the community
     * and saves both.
     */
    fun findCommunityByIdentifier(identifier: CharSequence?): LiveData<Result<*, DsError>> {
        if (identifier.isNullOrEmpty()) {
            val error = DsError(getLocalizedContext(app).getString(R.string.login_email_or_code_invalid), null)
            return MediatorLiveData<Result<*, DsError>>().apply { this.setValue(Result.failure(error)) }
        }
        val registrar =
            communityRepository.searchSpheres(identifier.toString())
        return resolveSphere(registrar)
    }

    fun findCommunityBySphere(id: Long): LiveData<Result<*, DsError>> {
        val registrar =
            communityRepository.fetchSphere(id)
        return resolveSphere(registrar)
    }

    fun findCommunityByTerm(searchTerm: String): LiveData<Result<*, DsError>> {
        val registrar =
            communityRepository.searchSpheres(searchTerm)
        return resolveSphere(registrar)
    }

    fun resolveLoginPage() {
        if (canAccessFeature) {
            postLoginPage(LoginViewModel.LoginPage.DefaultLoginPage)
        } else {
            postLoginPage(LoginViewModel.LoginPage.EmailLoginPage)
        }
    }

    /**
     * With a stored login result for which isLoginResultSuccess holds, the sphere and community
     * are fetched again before block runs. Otherwise block(true) runs at once, on the calling
     * thread. Example: AppConfig sphereId 0 and extras sphere id 42 fetch sphere 42.
     */
    fun ensureSphereLoaded(block: (Boolean) -> Unit) {
        if (isLoginResultSuccess()) {
            // prefer the last known sphere, fall back to the one passed in the extras
            val lastAvailableSphereId = AppConfig.getInstance().sphereId.takeIf { it > 0 }
            val registrar = findCommunityBySphere(lastAvailableSphereId ?: sphereId)
            // observeForever makes the mediator returned by resolveSphere active, which starts the
            // lookup; FindCommunityObserver then reports true on success and false on failure.
            registrar.observeForever(FindCommunityObserver(registrar, this, block))
        } else {
            block(true)
        }
    }

    fun isValidIdentifier(identifier: CharSequence?): Boolean {
        return Utilities.isValidEmail(identifier)
    }

    // picks email or handle login from the sign-on methods the community enables
    private fun loginWithCredentials(
        identifier: CharSequence?,
        password: CharSequence?,
        completion: ((Boolean) -> Unit)?
    ) {
        // Branches follow the sign-on flags. When neither email nor username sign-on is enabled,
        // no branch matches, no login request is made and completion is not called.
        if (isUsernameLogin) {
            loginRepository.loginWithHandle(identifier.toString(), password.toString(), completion)
        } else if (isUsernameAndEmailLogin) {
            if (Utilities.isValidEmail(identifier)) {
                loginRepository.loginWithEmailAndPassword(identifier.toString(), password.toString(), completion)
            } else {
                loginRepository.loginWithHandle(identifier.toString(), password.toString(), completion)
            }
        } else if (isEmailLogin) {
            loginRepository.loginWithEmailAndPassword(identifier.toString(), password.toString(), completion)
        }
    }

    val hasLoginMethod
        get() = communityRepository.isEmailSignOnEnabled || communityRepository.isUsernameSignOnEnabled

    /**
     * Order matters: both methods on gives MultipleDisambiguator, exactly one gives CreateAccount,
     * and none gives Default.
     */
    val loginMode: LoginMode
        get() = when {
            isUsernameAndEmailLogin -> LoginMode.MultipleDisambiguator
            hasLoginMethod -> LoginMode.CreateAccount
            else -> LoginMode.Default
        }

    val hasCommunitySet: Boolean
        get() = communityRepository.hasValidCommunitySet

    /**
     * Formats the community name from communityName into the localized banner string.
     */
    val welcomeBanner: String
        get() {
            val communityName = this.communityName
            return getLocalizedContext(app).getString(R.string.login_community_welcome_banner, communityName)
        }

    /**
     * The else branch covers both email-only communities and communities with no credential
     * sign-on, so both show the email message.
     */
    val signInErrorText: String
        get() = when {
            isUsernameLogin -> getLocalizedContext(app).getString(R.string.login_sign_in_error_username, usernameHint)
            isUsernameAndEmailLogin -> getLocalizedContext(app).getString(
                R.string.login_sign_in_error_username_or_email,
                emailHint,
                usernameHint
            )
            else -> getLocalizedContext(app).getString(R.string.login_sign_in_error_email, emailHint)
        }

    val passwordErrorText: String
        get() = getLocalizedContext(app).getString(R.string.login_sign_in_error_password)

    val forgotPasswordText: String
        get() = getLocalizedContext(app).getString(R.string.login_sign_in_forgot_password)

    val handle: String?
        get() = communitySettings.handle

    /**
     * Only email-only communities get the email icon; username, mixed and no-method communities
     * get the user icon.
     */
    val loginIcon: Drawable?
        get() = when {
            isEmailLogin -> ContextCompat.getDrawable(app, R.drawable.ic_email)
            else -> ContextCompat.getDrawable(app, R.drawable.ic_user_new)
        }

    val loginHint: String
        get() = when {
            isUsernameLogin -> getLocalizedContext(app).getString(R.string.login_hint_username, usernameHint)
            isUsernameAndEmailLogin -> getLocalizedContext(app).getString(
                R.string.login_hint_username_or_email,
                emailHint,
                usernameHint
            )
            else -> getLocalizedContext(app).getString(R.string.login_community_email_hint, emailHint)
        }

    /**
     * The !! throws when no custom community is saved, so callers should check hasSavedIdentifier
     * first.
     */
    val savedIdentifier: String
        get() = AppSettings.getCustomCommunity()!!

    val hasSavedIdentifier: Boolean
        get() = !AppSettings.getCustomCommunity().isNullOrEmpty()

    /**
     * Login is sent only after ensureSphereLoaded reports true; a false result is passed to block
     * without a login attempt.
     */
    fun loginWhenReady(
        identifier: CharSequence?,
        password: CharSequence?,
        block: ((Boolean) -> Unit)?
    ) {
        ensureSphereLoaded { loaded ->
            if (loaded) {
                loginWithCredentials(identifier, password, block)
            } else {
                block?.invoke(false)
            }
        }
    }

    val emailHint: String
        get() = communityRepository.mobileSignInIdentifier ?: getLocalizedContext(app).getString(R.string.login_default_email_hint)

    val usernameHint: String
        get() = communityRepository.mobileSignInUsernameIdentifier ?: getLocalizedContext(app).getString(R.string.login_default_username_hint)

    val primaryLoginHint: String?
        get() = communityRepository.mobileSignInIncorrectCredentialsMessage

    val suspendedLoginHint: String?
        get() = communityRepository.mobileSignInSuspendedMessage

    val ssoHint: String
        get() = communityRepository.mobileSignInSsoIdentifier ?: app.getString(R.string.login_default_sso_hint)

    /**
     * The name from AppConfig's saved community wins; the sphere name from communitySettings is
     * used only when that name is null.
     */
    val communityName: String
        get() = AppConfig.getInstance().community.name ?: communitySettings.sphereName

    val passwordRecoverId: Int
        get() = R.id.loginPasswordRecover

    val emailExtra: String?
        get() = extras.getString("com.garlevio.android.voicestorm.Email", null)

    /**
     * With a community set, the text follows the enabled sign-on methods as loginHint does.
     * Without one, a saved handle that is a valid email gives the email text, and any other
     * handle, null included, gives the combined username-or-email text.
     */
    val chooseMethodText: String
        get() = when {
            hasCommunitySet -> {
                when {
                    isUsernameLogin -> getLocalizedContext(app).getString(
                        R.string.login_choose_method_username_button_text,
                        usernameHint
                    )
                    isUsernameAndEmailLogin -> getLocalizedContext(app).getString(
                        R.string.login_choose_method_username_or_email_button_text,
                        emailHint,
                        usernameHint
                    )
                    else -> getLocalizedContext(app).getString(
                        R.string.login_choose_method_email_button_text,
                        emailHint
                    )
                }
            }
            Utilities.isValidEmail(communitySettings.handle) -> getLocalizedContext(app).getString(
                R.string.login_choose_method_email_button_text,
                emailHint
            )
            else -> getLocalizedContext(app).getString(
                R.string.login_choose_method_username_or_email_button_text,
                emailHint,
                usernameHint
            )
        }

    /**
     * Builds a new context on every call: it copies the current configuration, applies the locale
     * from LanguageManager, and wraps the result in the theme that the manifest declares for
     * LoginActivity. Because the getters call this each time, strings follow the current app
     * language even after a change.
     */
    fun getLocalizedContext(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(LanguageManager.getCurrentLocale())
        val localizedContext = context.createConfigurationContext(configuration)
        // getActivityInfo throws PackageManager.NameNotFoundException when LoginActivity is not
        // declared in the manifest, so every localized getter depends on that declaration.
        val activityInfo = context.packageManager.getActivityInfo(
            ComponentName(context, LoginActivity::class.java),
            0
        )
        return ContextThemeWrapper(localizedContext, activityInfo.themeResource)
    }
}
