/*
 * Runs the login flow as a navigation host whose graph start and destinations are picked at
 * runtime from a view model's results. onCreate installs the view model factory and observes page
 * and progress events. On a fresh launch it either finds a community by sphere id or saved
 * identifier, or sets the start page directly. Lookup results pass through handleLoginResult,
 * which posts a LoginPage back to the view model. handleLoginState then resets the graph,
 * navigates, launches web registration or opens the main activity.
 */
package com.garlevio.android.voicestorm.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import analytics.EventDispatcher
import app.auth.DsApiPersister
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.AccentlessActivity
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.analytics.PerformanceLoginDialogShown
import com.garlevio.enterprise.iamvz.R
import app.ui.BundleBuilder
import app.ui.Result
import app.net.AppConfig
import app.net.SessionManager
import app.ui.PostRepository
import app.auth.DsApiHelper
import app.binding.ActivityLoginBinding
import app.login.DsError
import app.login.Event
import app.login.isGraphSet
import app.login.sharedState
import app.login.LoginSessionHolder
import app.login.LoginViewModel
import com.garlevio.android.voicestorm.login.LoginViewModel as LoginOptions
import app.login.ViewModelFactory
import app.util.LanguageManager
import app.util.Utilities

class LoginActivity : AccentlessActivity() {

    /**
     * The factory lambda runs lazily on the first read of viewModel, so sharedState must already
     * hold this activity's factory; onCreate assigns it before any read.
     */
    val viewModel: LoginViewModel by viewModels { sharedState }
    /**
     * Assigned in onCreate after the observers are registered; LiveData only delivers once the
     * activity is started, so showProgress sees it set.
     */
    lateinit var activityLoginBinding: ActivityLoginBinding

    override fun applyLoginTheme() {
        LanguageManager.prepare()
        applyLanguage()
    }

    fun resetLoginState() {
        viewModel.clearCommunity()
    }

    /**
     * Pops back to the given destination, or pops the top entry when no id is given.
     */
    fun popBackStackTo(id: Int? = null, inclusive: Boolean = false) =
        if (id != null) navController.popBackStack(id, inclusive) else navController.popBackStack()

    /**
     * setFlags only changes the bits in the mask, so passing 0 clears FLAG_SECURE and leaves every
     * other window flag as it was.
     */
    fun setScreenshotProtection(secure: Boolean) {
        LoginSessionHolder.loginSession.info { "setScreenshotProtection: ${if (secure) "enabled" else "disabled"}" }
        window.setFlags(if (secure) WindowManager.LayoutParams.FLAG_SECURE else 0, WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * Inflates a fresh graph on each call; assigning it to the controller replaces the back stack
     * with the new start destination, so any earlier login screens are dropped.
     */
    fun setStartDestination(resId: Int) {
        val navGraph = navController.navInflater.inflate(R.navigation.login_nav_graph)
        navGraph.setStartDestination(resId)
        navController.graph = navGraph
    }

    /**
     * Toggles between the content frame and the progress layout; a null message clears the label.
     * The footer is recomputed on every call, in both branches, and is shown only when the login
     * is not a username login.
     */
    fun showProgress(show: Boolean = true, message: String? = null) {
        LoginSessionHolder.loginSession.debug { "showProgress($show, $message)" }
        if (show) {
            activityLoginBinding.lytContentFrame.visibility = View.GONE
            activityLoginBinding.lytProgress.visibility = View.VISIBLE
            activityLoginBinding.pbProgress.start()
            activityLoginBinding.lblProgressMessage.text = message
        } else {
            activityLoginBinding.lytContentFrame.visibility = View.VISIBLE
            activityLoginBinding.lytProgress.visibility = View.GONE
            activityLoginBinding.pbProgress.stop()
            activityLoginBinding.lblProgressMessage.text = null
        }
        activityLoginBinding.includeLoginFooter.root.visibility =
            if (!viewModel.isUsernameLogin) View.VISIBLE else View.GONE
    }

    /**
     * Without a graph the default handling runs. At the start destination, unless the launch
     * counts as home-up, the default handling also runs and can leave the activity. In every other
     * case the account's primary language is reapplied before navigating up one level.
     */
    override fun onBackPressed() {
        if (!navController.isGraphSet()) {
            super.onBackPressed()
        } else {
            if (isAtStartDestination && !ActivityNavigator.isHomeUp(applicationContext, intent))
                super.onBackPressed()
            else {
                LanguageManager.applyLocale(
                    this, AppConfig.getInstance(),
                    DsApiPersister.getCurrentAccount(applicationContext).primaryLanguage
                )
                navController.navigateUp()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing below runs on an abort, so the binding and observers stay unset for this
        // instance.
        if (lifecycleController.shouldAbortCreate()) return
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val app = application as VoiceStormApp
        val extras = intent.extras ?: Bundle()
        // Must come before the first viewModel access below, because the delegate builds the view
        // model from this factory.
        sharedState = ViewModelFactory(app, extras)
        val activity = this

        viewModel.loginPage.observe(activity) { event: Event<LoginViewModel.LoginPage?> ->
            handleLoginState(activity, event)
        }

        // Observers run on the main thread, where runOnUiThread executes the block at once; a null
        // content is ignored.
        viewModel.progress.observe(activity) { event: Event<LoginViewModel.ShowProgressArgs?> ->
            event.content?.let { showProgressArgs ->
                runOnUiThread { showProgressOnUiThread(activity, showProgressArgs) }
            }
        }

        activityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(activityLoginBinding.root)
        navController.addOnDestinationChangedListener { navController: NavController, navDestination: NavDestination, bundle: Bundle? ->
            logDestinationChanged(
                navController,
                navDestination,
                bundle
            )
        }
        // Runs on every creation, including recreation, unlike the routing below.
        viewModel.loadCommunitySettings()
        // Initial routing only happens on a fresh launch; after a recreation the navigation state
        // is left as restored.
        if (savedInstanceState == null) {
            // A positive sphere id takes priority over username login, which in turn takes
            // priority over the plain start page.
            if (0L < viewModel.sphereIdValue) {
                LoginSessionHolder.loginSession.debug {
                    "sphere ID: " + viewModel.sphereIdValue +
                            ", loginResult: " + viewModel.loginResult?.let { DsApiHelper.describeResult(it) }
                }
                // A cached sphere skips the network lookup unless loginResult is -5, in which case
                // the lookup runs anyway.
                if (hasCachedSphere(viewModel.sphereIdValue) &&
                    viewModel.loginResult != -5
                ) {
                    // already cached
                    LoginSessionHolder.loginSession.debug { "sphere exists in cache" }
                    viewModel.loginPage.postValue(
                        Event(LoginViewModel.LoginPage.EmailLoginPage)
                    )
                } else {
                    // need to find sphere info
                    LoginSessionHolder.loginSession.debug { "sphere does not exist in cache" }
                    showProgress(true, getString(R.string.login_finding_community))
                    val findCommunityLiveData = viewModel.findCommunityBySphere(viewModel.sphereIdValue)
                    // The observer removes itself on the first result, so a later value from the
                    // same LiveData does not route a second time; progress is hidden before
                    // routing.
                    findCommunityLiveData.observe(this) { result: Result<*, *> ->
                        findCommunityLiveData.removeObservers(activity)
                        showProgress(false, null)
                        handleLoginResult(result)
                    }
                }
            } else if (viewModel.isUsernameLogin) {
                // An existing session is treated as a successful lookup with no data and goes
                // straight to page selection.
                if (SessionManager.getInstance().isLoggedIn) {
                    handleLoginResult(Result.success(null))
                } else {
                    showProgress(true, getString(R.string.login_finding_community))
                    val findCommunityLiveData = viewModel.findCommunityByTerm(viewModel.savedIdentifier)
                    findCommunityLiveData.observe(this) { result: Result<*, *> ->
                        findCommunityLiveData.removeObservers(activity)
                        showProgress(false, null)
                        handleLoginResult(result)
                    }
                }
            } else {
                setStartDestination(viewModel.startPage)
            }
        }
    }

    /**
     * Returning false for the home item leaves the up press unhandled here and skips the
     * superclass for it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            false
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Dispatched on every resume, including returns from other screens.
        EventDispatcher.onEvent(PerformanceLoginDialogShown())
    }

    private fun showProgressOnUiThread(
        loginActivity: LoginActivity,
        showProgressArgs: LoginViewModel.ShowProgressArgs
    ) {
        loginActivity.showProgress(showProgressArgs.show, showProgressArgs.message)
    }

    private fun logDestinationChanged(
        navController: NavController,
        navDestination: NavDestination,
        bundle: Bundle?
    ) {
        LoginSessionHolder.loginSession.debug {
            ("onDestinationChanged: "
                    + "navController: " + navController
                    + ", navDestination: " + navDestination
                    + ", bundle: " + bundle)
        }
    }

    /**
     * Success reapplies the account language, then picks a page. Example: loginMethod null and
     * supportsSso true give Sso; with advanced login, a persistent session and loginResult not -5
     * this yields EmailLoginPage, otherwise SsoPage. With supportsSso false and no username login,
     * RegisterPage results.
     */
    private fun handleLoginResult(result: Result<*, *>) {
        if (result is Result.Success<*>) {
            LanguageManager.applyLocale(
                this, AppConfig.getInstance(),
                DsApiPersister.getCurrentAccount(applicationContext).primaryLanguage
            )
            // Use login type if previously determined, otherwise SSO takes priority over U/P
            var loginType = viewModel.loginMethod ?: if (viewModel.supportsSso)
                LoginOptions.LoginType.Sso else
                LoginOptions.LoginType.EmailOrUserName

            val page = if (viewModel.isAdvancedLogin && loginType == LoginOptions.LoginType.Sso
                && DsApiHelper.getInstance(this).hasPersistentSession() &&
                viewModel.loginResult != -5
            ) {
                LoginViewModel.LoginPage.EmailLoginPage
            } else if (viewModel.isUsernameLogin &&
                viewModel.loginResult != -5
            ) {
                LoginViewModel.LoginPage.EmailLoginPage
            } else {
                when (loginType) {
                    LoginOptions.LoginType.Sso -> LoginViewModel.LoginPage.SsoPage
                    LoginOptions.LoginType.EmailOrUserName -> LoginViewModel.LoginPage.RegisterPage
                }
            }
            viewModel.postLoginPage(page)
        } else if (result is Result.Failure<*>) {
            viewModel.loginPage.postValue(
                Event(
                    if ((result.failure as DsError).isUnknownHostError())
                        LoginViewModel.LoginPage.EmailLoginPage else LoginViewModel.LoginPage.CommunityCodePage
                )
            )
        }
    }

    /**
     * True when the repository returns a sphere for the id, false on null.
     */
    private fun hasCachedSphere(sphereId: Long): Boolean {
        val config = AppConfig.getInstance()
        return PostRepository.getSphere(sphereId) != null
    }

    /**
     * Falls back to the general settings screen when no activity handles the input method settings
     * action.
     */
    private fun openInputMethodSettings() {
        try {
            startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * Only a result of 1 opens the settings; any other value does nothing.
     */
    @CallbackKeep
    private fun onKeyboardWarning(result: Int) {
        if (result == 1) {
            openInputMethodSettings()
        }
    }

    /**
     * False when there is no current destination; true on either the find-by-code or the
     * find-by-email destination.
     */
    private val isOnFindByCodeOrEmailPage: Boolean
        get() {
            val currentDestination = navController.currentDestination
            return currentDestination != null && currentDestination.id == R.id.loginFindByCode ||
                    currentDestination != null && currentDestination.id == R.id.loginFindByEmail
        }
    /**
     * Looked up from the fragment container on every access, so it always reflects the current
     * host fragment.
     */
    private val navController: NavController
        get() {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
            return navHostFragment.navController
        }
    /**
     * False when no graph is set or there is no current destination; otherwise compares the
     * current id with the graph's start id.
     */
    private val isAtStartDestination: Boolean
        get() {
            var isAtStartDestination = false
            if (navController.isGraphSet()) {
                val startDestination = navController.graph.getStartDestination()
                val currentDestination = navController.currentDestination
                isAtStartDestination =
                    currentDestination != null && startDestination == currentDestination.id
            }
            return isAtStartDestination
        }

    /**
     * Builds the main-activity intent with a cleared, new task, merges extras from the view
     * model's saved intent and adds the post id. It then finishes this activity with a fade-out,
     * so back from main does not return to login.
     */
    fun openMainActivity() {
        val result = ActivityNavigator.createIntent(
            this,
            ActivityNavigator.Destination.Main,
            null,
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )

        // Inject any extras from the intent which started LoginActivity
        viewModel.mainIntent?.apply {
            // Removed from the saved intent itself before merging, so that extra never reaches the
            // main activity. fillIn merges extras, and the two flags let action and data overwrite
            // those already on the result.
            removeExtra("com.garlevio.android.voicestorm.HomeUpActivity")
            result.fillIn(this, Intent.FILL_IN_ACTION or Intent.FILL_IN_DATA)
        }

        // Inject any fields processed by the view model
        viewModel.postId?.let { result.putExtra("com.garlevio.android.voicestorm.PostId", it) }

        startActivity(result)
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    private fun navigateToRegistration(usernameOrEmail: CharSequence?) {
        val b = BundleBuilder.of()
        if (Utilities.isValidEmail(usernameOrEmail)) {
            b.putCharSequence(
                "com.garlevio.android.voicestorm.Email",
                usernameOrEmail
            )
        } else {
            b.putCharSequence(
                "com.garlevio.android.voicestorm.UserName",
                usernameOrEmail
            )
        }
        navigateTo(R.id.loginCompleteRegistration, b.bundle)
    }

    /**
     * Accepts either a destination id or an action id from the graph.
     */
    fun navigateTo(id: Int, b: Bundle? = null) {
        navController.navigate(id, b)
    }

    /**
     * fromInvite defaults to true only when a non-blank verification code is given. From sign-in
     * or choose-method the matching graph action is used; from any other destination the web
     * destination id is navigated to directly. The mode is stored by enum name.
     */
    fun launchWebRegistration(
        webRegFlowMode: LoginMode,
        // Optional email and username hint passed on to the web registration form.
        email: String? = null,
        username: String? = null,
        verificationCode: String? = null,
        fromInvite: Boolean = verificationCode != null && !verificationCode.isBlank()
    ) {
        val navDestinationId = navController.currentDestination?.id
        val actionId = when (navDestinationId) {
            R.id.loginSignIn -> R.id.action_loginSignIn_to_loginWeb
            R.id.loginChooseMethod -> R.id.action_loginChooseMethod_to_loginWeb
            else -> R.id.loginWeb
        }
        val b = BundleBuilder.of("com.garlevio.android.voicestorm.WebRegFlowMode", webRegFlowMode.name)
            .putString("com.garlevio.android.voicestorm.verificationCode", verificationCode)
            .putFlag("com.garlevio.android.voicestorm.FromInvite", fromInvite)
            .putString("com.garlevio.android.voicestorm.UserName", username)
            .putString("com.garlevio.android.voicestorm.Email", email)
            .bundle
        navigateTo(actionId, b)
    }

    companion object {
        /**
         * A null event content returns without navigating.
         */
        private fun handleLoginState(
            activity: LoginActivity,
            event: Event<LoginViewModel.LoginPage?>
        ) {
            val loginPage = event.content ?: return
            LoginSessionHolder.loginSession.debug { "liveShowPage: loginPage: $loginPage" }
            when (loginPage) {
                // Resets the graph to choose-method, then opens SSO web sign-in. The primary hint
                // is sent as the email when it validates as one, otherwise as the username, e.g.
                // "jdoe" fills username and leaves email null.
                LoginViewModel.LoginPage.SsoPage -> {
                    activity.setStartDestination(R.id.loginChooseMethod)
                    activity.launchWebRegistration(
                        LoginMode.SsoSignIn,
                        if (Utilities.isValidEmail(activity.viewModel.primaryLoginHint)) activity.viewModel.primaryLoginHint else null,
                        if (Utilities.isValidEmail(activity.viewModel.primaryLoginHint)) null else activity.viewModel.primaryLoginHint
                    )
                }
                // From a find page, choose-method is pushed on top. Otherwise the graph is
                // rebuilt, then create-account and invite each launch web registration separately
                // when their flags are true.
                LoginViewModel.LoginPage.EmailLoginPage -> {
                    if (activity.isOnFindByCodeOrEmailPage) {
                        activity.navigateTo(R.id.loginChooseMethod)
                    } else {
                        if (activity.viewModel.isUsernameLogin) {
                            activity.setStartDestination(R.id.loginChooseMethod)
                        } else {
                            // Start at Find by Code and put Choose Method on top of it
                            activity.setStartDestination(R.id.loginFindByCode)
                            activity.navigateTo(R.id.loginChooseMethod)
                        }
                        if (activity.viewModel.isCreateAccountAvailable) {
                            activity.launchWebRegistration(activity.viewModel.loginMode)
                        }
                        if (activity.viewModel.isFromInviteFlag) {
                            activity.launchWebRegistration(
                                activity.viewModel.loginMode,
                                activity.viewModel.emailExtra,
                                verificationCode = activity.viewModel.verificationCode,
                                fromInvite = true
                            )
                        }
                    }
                }
                // These pages cause no navigation here.
                LoginViewModel.LoginPage.WelcomePage, LoginViewModel.LoginPage.UnknownPage, LoginViewModel.LoginPage.RecoveryPage -> {
                }
                // Same graph rebuild as the email page, but sign-in is pushed on top of
                // choose-method, and only the invite flag launches web registration.
                LoginViewModel.LoginPage.RegisterPage -> {
                    if (activity.isOnFindByCodeOrEmailPage) {
                        activity.navigateTo(R.id.loginSignIn)
                    } else {
                        if (activity.viewModel.isUsernameLogin) {
                            activity.setStartDestination(R.id.loginChooseMethod)
                        } else {
                            // Start at Find by Code and put Choose Method on top of it
                            activity.setStartDestination(R.id.loginFindByCode)
                            activity.navigateTo(R.id.loginChooseMethod)
                        }
                        activity.navigateTo(R.id.loginSignIn)
                        if (activity.viewModel.isFromInviteFlag) {
                            activity.launchWebRegistration(
                                activity.viewModel.loginMode,
                                activity.viewModel.emailExtra,
                                verificationCode = activity.viewModel.verificationCode,
                                fromInvite = true
                            )
                        }
                    }
                }
                LoginViewModel.LoginPage.DefaultLoginPage -> {}
                is LoginViewModel.LoginPage.CompleteRegistrationPage -> activity.navigateToRegistration(
                    loginPage.emailOrUsername
                )
                // Marks sign-in done, then opens the main activity, which finishes this one.
                LoginViewModel.LoginPage.VerificationPage -> {
                    activity.onSignedIn()
                    activity.openMainActivity()
                }
                // Resets the graph so find-by-code becomes the only entry on the back stack.
                LoginViewModel.LoginPage.CommunityCodePage -> activity.setStartDestination(R.id.loginFindByCode)
                LoginViewModel.LoginPage.SuccessPage -> activity.navigateTo(R.id.loginRecoverSent)
            }
        }
    }
}
