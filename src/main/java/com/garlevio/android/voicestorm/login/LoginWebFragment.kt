/*
 * Shows a login page in a child fragment and reacts to what the shared view model reports.
 * onCreate loads the arguments, subscribes to three LiveData streams and attaches the activity's
 * view model as the login session. onCreateView then asks the view model for a mode and adds the
 * matching child fragment. A sign-in opens the main activity, a host-lookup failure backs out and
 * resets the login state, and other errors end in a dialog.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder
import com.garlevio.dsapi.v1.Logger
import com.garlevio.enterprise.iamvz.R
import app.net.AppConfig
import app.ui.BundleBuilder
import app.ui.ErrorTrackingWebViewClient
import app.login.DsError
import app.login.Navigator
import app.login.loginActivityOf
import app.login.LoginSessionHolder.loginSession
import app.login.sharedState
import formatting.UrlFormatter

// Hosts the login page in a web view, a custom tab or the browser, as chosen by the view model.
class LoginWebFragment : HelperFragment(), Navigator {

    private val viewModel by viewModels<LoginWebViewModel> { sharedState }

    private fun handleLoginResult(error: DsError) {
        // The dialog appears only when handleApiErrors returns false; a missing response passes a
        // null API error.
        if (!handleApiErrors(false, null, null, error.dsApiResponse?.error)) {
            showErrorDialog(
                    email = argumentsBundle.getString("com.garlevio.android.voicestorm.Email"),
                    customMessage = error.customMessage
            )
        }
    }

    private fun handleSignedIn(signedIn: Boolean) {
        // A false value is ignored, so only a true value ends the login flow.
        if (signedIn) {
            helperActivity.onSignedIn()
            loginActivityOf(this)?.openMainActivity()
        }
    }

    private fun handleWebError(compositeError: ErrorTrackingWebViewClient.CompositeError) {
        loginSession.error {
            "onWebError: compositeError: ${compositeError.request?.url}: ${UrlFormatter.format(compositeError.response?.reasonPhrase)}"
        }
        // Only a failed host lookup leaves the page; all other web errors are just logged.
        if (compositeError.errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            onBackPressed()
            loginActivityOf(this)?.resetLoginState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginActivityOf(this)?.setScreenshotProtection(AppConfig.getInstance().settings.enableBackgroundScreenshotProtection)
        // The arguments must reach the view model before the observers are added and before
        // onCreateView asks it for the URL and mode.
        viewModel.readArguments(argumentsBundle)

        viewModel.getLoadingState().observe(this) { handleSignedIn(it) }
        viewModel.getStateLiveData().observe(this) { handleWebError(it) }
        viewModel.getErrorState().observe(this) { handleLoginResult(it) }
        // Unlike the loginActivityOf calls, which tolerate a null, this cast needs the host
        // activity to be a LoginActivity.
        viewModel.setLoginSession((activity as LoginActivity).viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_login_web, container, false)

        // The mode comes from createCookieState, which is given the SSO certificate flag.
        when (viewModel.createCookieState(viewModel.isSsoCertificateEnabled())) {
            LoginWebMode.WebView -> {
                val fragment = DsWebViewFragment.newInstance(viewModel.getLoginUrl())
                childFragmentManager.beginTransaction().add(
                        com.garlevio.enterprise.iamvz.R.id.container,
                        fragment
                ).commit()
                // commit only schedules the transaction, so these setters reach the child before
                // it is attached.
                fragment.setWebSession(viewModel)
                fragment.setNavigator(this)
            }
            LoginWebMode.CustomTab -> {
                val fragment = DsCustomTabFragment.newInstance()
                // The custom tab gets its URL through the arguments bundle, while the web view
                // gets it through newInstance.
                fragment.arguments = BundleBuilder.of("com.garlevio.android.voicestorm.Url", viewModel.getLoginUrl()).bundle
                childFragmentManager.beginTransaction().add(
                        com.garlevio.enterprise.iamvz.R.id.container,
                        fragment
                ).commit()
                fragment.setSsoParams(viewModel)
                fragment.setTabListener(this)
            }
            LoginWebMode.WebBrowser -> {
                val fragment = DsWebBrowserFragment.newInstance()
                childFragmentManager.beginTransaction().add(
                        com.garlevio.enterprise.iamvz.R.id.container,
                        fragment
                ).commit()
                // The browser child gets the SSO parameters but no listener, so it has no way back
                // into this fragment.
                fragment.setSsoParams(viewModel)
            }
        }
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home opens the Accounts screen, but the result still comes from super, so this
            // branch does not mark the item as handled.
            ActivityNavigator.open(requireActivity(), ActivityNavigator.Destination.Accounts, null)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed(): Boolean {
        return loginActivityOf(this)?.let {
            // Returns the negation of popBackStackTo, and false when there is no login activity.
            !it.popBackStackTo()
        } ?: false
    }

    private fun showErrorDialog(email: String?, customMessage: String?) {
        AlertDialogBuilder(context).setMessage(customMessage).create().show()
    }

}
