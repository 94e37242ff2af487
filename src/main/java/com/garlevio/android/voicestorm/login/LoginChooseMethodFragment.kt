/*
 * Drives the screen where the user picks how to sign in. onCreateView inflates the layout in the
 * view model's localized context, wires the back button and the registration link, and gives the
 * primary and secondary buttons an SSO or email/user-name action chosen from flags on the shared
 * LoginViewModel. The view model is scoped to the activity, so this fragment uses the same
 * instance as the other login fragments in that activity. An unknown-host error from the errors
 * stream, or a successful login result found on resume, leads to an offline snackbar, and the
 * snackbarShown flag limits it to one per fragment instance.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.login.LoginViewModel.LoginType
import com.garlevio.dscore.ui.components.PrimaryButton
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.enterprise.iamvz.R
import app.net.AppConfig
import app.binding.LoginChooseMethodBinding
import app.login.DsError
import app.login.Event
import app.login.LoginViewModel
import app.login.ViewModelFactory
import app.login.sharedState
import app.login.loginActivityOf
import utils.MarginUtils

@StabilityInferred(parameters = 0)
open class LoginChooseMethodFragment : HelperFragment() {

    // View and Binding
    lateinit var binding: LoginChooseMethodBinding

    /**
     * Set the first time showOfflineSnackbar runs and reset in onCreate, so each new fragment
     * instance can show the snackbar once.
     */
    private var snackbarShown = false


    /**
     * ===============================================================================================
     *      Initialization
     * ===============================================================================================
     */

    // obtain the viewModel instance shared across the sign-in flow
    private val viewModel: LoginViewModel by activityViewModels { createViewModelFactory() }

    /**
     * Open so a subclass can return another factory; the activityViewModels lambda calls it
     * lazily, on first access of viewModel.
     */
    open fun createViewModelFactory(): ViewModelFactory {
        return sharedState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Screenshot protection follows the app-wide setting; nothing is applied when
        // loginActivityOf returns null.
        loginActivityOf(this)?.setScreenshotProtection(AppConfig.getInstance().settings.enableBackgroundScreenshotProtection)
        snackbarShown = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Inflating from the localized context makes the layout's strings resolve in the view
        // model's language rather than the host's.
        binding = LoginChooseMethodBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(requireContext())), container, false)
        requireActivity().window.statusBarColor = Color.WHITE

        // Bound to viewLifecycleOwner, so the observer is dropped with the view and is not
        // duplicated when the view is recreated.
        viewModel.errors.observe(viewLifecycleOwner) { this.handleStatusChange(it) }

        binding.backButton.setOnClickListener(::onBackClicked)

        binding.titleText.setText(viewModel.welcomeBanner)
        viewModel.loadLogo(binding.logoView)

        // Button mapping: with a community set and advanced login, primary gets SSO and secondary
        // gets email/user name. With a community set, no advanced login and SSO-only, primary gets
        // SSO. If instead a login method exists, primary gets email/user name, and with neither,
        // primary is not bound here. Without a community, primary uses viewModel.loginMethod, or
        // SSO when that is null.
        if (viewModel.hasCommunitySet) {
            if (viewModel.isAdvancedLogin) {
                bindLoginButton(binding.primaryButton, LoginType.Sso)
                bindLoginButton(binding.secondaryButton, LoginType.EmailOrUserName)
            } else {
                // In this branch the secondary button is only made visible; no login type is bound
                // to it here.
                MarginUtils.setVisible(binding.secondaryButton, true)
                if (viewModel.isSsoOnly) {
                    bindLoginButton(binding.primaryButton, LoginType.Sso)
                } else if (viewModel.hasLoginMethod) {
                    bindLoginButton(binding.primaryButton, LoginType.EmailOrUserName)
                }
            }
        } else {
            bindLoginButton(binding.primaryButton, viewModel.loginMethod ?: LoginType.Sso)
            MarginUtils.setVisible(binding.secondaryButton, true)
        }

        // The link shows only when SSO is supported, and a click opens web registration in the
        // view model's current loginMode.
        MarginUtils.setVisible(binding.createAccountLink, viewModel.supportsSso)
        binding.createAccountLink.setOnClickListener(::onContinueClicked)

        // The footer appears only when the view model holds a saved identifier.
        MarginUtils.setVisible(binding.footer.root, viewModel.hasSavedIdentifier)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume; the snackbarShown guard keeps repeated resumes from showing the
        // snackbar again.
        if (viewModel.isLoginResultSuccess()) {
            showOfflineSnackbar()
        }
    }


    /**
     * ===============================================================================================
     *  Handle UI Events
     * ===============================================================================================
     */

    private fun handleStatusChange(event: Event<DsError>) {
        // Null content is ignored, so only events that carry an error reach handleLoginState.
        event.content?.let { status ->
            handleLoginState(status)
        }
    }

    private fun onBackClicked(view: View) {
        loginActivityOf(this)?.onBackPressed()
    }

    private fun onContinueClicked(view: View) {
        loginActivityOf(this)?.let { loginActivity ->
            loginActivity.launchWebRegistration(viewModel.loginMode)
        }
    }

    // check if the login failure was a result of no internet connection
    private fun handleLoginState(status: DsError) {
        // Only unknown-host errors are handled; this fragment leaves every other DsError alone.
        if (status.isUnknownHostError()) {
            // Written to the shared view model before the snackbar is shown, so other fragments
            // that read loginResult see it.
            viewModel.loginResult = -10
            showOfflineSnackbar()
        }
    }


    private fun bindLoginButton(button: PrimaryButton, loginType: LoginType) {
        when (loginType) {
            LoginType.Sso -> {
                // The SSO label inserts viewModel.ssoHint into a format string read from the
                // localized context.
                button.setText(viewModel.getLocalizedContext(requireContext()).getString(R.string.login_choose_method_sso, viewModel.ssoHint))
                button.setOnClickListener(::onSsoClicked)
            }
            LoginType.EmailOrUserName -> {
                button.setText(viewModel.chooseMethodText)
                button.setOnClickListener(::onEmailSignInClicked)
            }
        }
    }

    private fun onSsoClicked(view: View) {
        // Web registration starts only when the callback reports success; on failure nothing is
        // launched here.
        viewModel.ensureSphereLoaded { success ->
            if (success) {
                loginActivityOf(this)?.let { loginActivity ->
                    loginActivity.launchWebRegistration(LoginMode.SsoSignIn)
                }
            }
        }
    }

    private fun onEmailSignInClicked(view: View) {
        loginActivityOf(this)?.let {
            it.navigateTo(R.id.loginSignIn)
        }
    }


    /**
     * ===============================================================================================
     *  Helpers
     * ===============================================================================================
     */

    private fun showOfflineSnackbar() {
        // The check-then-set keeps the snackbar to a single showing per fragment instance,
        // whichever of onResume or handleLoginState triggers it first.
        if (!snackbarShown) {
            snackbarShown = true
            view?.snackbar {
                error {
                    setMessage(viewModel.getLocalizedContext(requireContext()).getString(R.string.login_snackbar_no_internet_connection))
                }
            }
        }
    }

}
