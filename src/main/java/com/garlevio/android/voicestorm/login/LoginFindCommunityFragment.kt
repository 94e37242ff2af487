/*
 * Abstract login screen where the user enters a code or email to locate a community, with
 * subclasses supplying the input check and the LiveData that performs the lookup. A submission
 * from the keyboard action or the find button restarts the API helper, clears the community in the
 * activity-scoped LoginViewModel, shows loading and takes the first result of the subclass's
 * LiveData. Success applies the current account's primary language and asks the view model to
 * resolve the login page. Failure, like errors pushed by the view model, becomes a snackbar or an
 * input error. A QR scan returning RESULT_OK counts as success, and three quick taps on the
 * environment label open DebugActivity.
 */
package com.garlevio.android.voicestorm.login

import app.auth.DsApiHelper
import app.auth.DsApiPersister
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.debug.DebugActivity
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.enterprise.iamvz.R
import app.config.AppConfig as ApiCustomization
import app.binding.LoginFindCommunityBinding
import formatting.UrlFormatter
import app.login.DsError
import app.login.LoginSessionHolder
import app.login.LoginViewModel
import app.login.loginActivityOf
import app.login.sharedState
import app.ui.Result
import app.net.AppConfig
import app.util.ErrorMessages
import app.util.LanguageManager

@StabilityInferred(parameters = 0)
abstract class LoginFindCommunityFragment : HelperFragment() {

    /**
     * Assigned in onCreateView, so methods that use it must not run before the view is created.
     */
    protected lateinit var binding: LoginFindCommunityBinding
    /**
     * Taps on the environment label since the last reset; it returns to 0 after the third tap or
     * when resetTapCountAction fires.
     */
    private var tapCount = 0
    /**
     * Shared with the hosting activity and its other fragments, built by the sharedState factory.
     */
    protected val viewModel: LoginViewModel by activityViewModels { sharedState }
    /**
     * Registered as a property so registration happens while the fragment is constructed; any
     * result other than RESULT_OK leaves the screen unchanged.
     */
    private val qrScanLauncher: ActivityResultLauncher<Void?> = registerForActivityResult(LoginQrCodeScanningActivity.contract) { result ->
        if (result == Activity.RESULT_OK) {
            // Simulate successful find action.
            handleFindCommunityResult(Result.success(null))
        }
    }
    /**
     * A single instance is kept so removeCallbacks in onDebugLabelTapped can cancel the reset that
     * is still pending.
     */
    private val resetTapCountAction = Runnable { resetTapCount() }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Nothing happens when loginActivityOf returns null.
        loginActivityOf(this)?.let { activity -> activity.resetMenuIconTint() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home leads to the Accounts destination instead of popping back; returning true marks
            // the item handled.
            ActivityNavigator.navigate(loginActivityOf(this), ActivityNavigator.Destination.Accounts, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Accounts count only when ApiCustomization.getAccessHost() is null. The flag passed to
        // updateNavigationIcon is the negation of hasAccounts.
        val hasAccounts = ApiCustomization.getAccessHost() == null && DsApiPersister.countAccounts(requireContext()) > 0
        helperActivity.updateNavigationIcon(!hasAccounts)
        // When text survives from earlier, selecting it all lets the user overwrite it at once.
        if (binding.codeOrEmailInput.hasText) {
            binding.codeOrEmailInput.selectAll()
            helperActivity.showKeyboard(binding.codeOrEmailInput)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Errors from the shared view model reuse the lookup's failure display; a null from
        // getContentIfNotHandled is skipped.
        viewModel.errors.observe(viewLifecycleOwner) { error ->
            error.getContentIfNotHandled()?.let { errorContent ->
                handleFindResource(errorContent)
            }
        }
        binding = LoginFindCommunityBinding.inflate(inflater, container, false)
        requireActivity().window.setStatusBarColor(Color.WHITE)

        binding.qrButton.setOnClickListener { qrScanLauncher.launch(null) }
        binding.closeButton.setOnClickListener { loginActivityOf(this)?.onBackPressed() }
        // On editor action, trigger the find action if allowed.
        binding.codeOrEmailInput.setEditorActionListener { submitFindCommunity() }
        binding.findButton.setOnClickListener { submitFindCommunity() }
        binding.linkButton.setOnClickListener {
            loginActivityOf(this)?.let { activity ->
                activity.navigateTo(R.id.loginFindByEmail)
            }
        }
        // Each new view starts with an empty field and a disabled find button.
        binding.findButton.setEnabled(false)
        binding.codeOrEmailInput.text = ""
        updateDebugLabel()
        return binding.root
    }

    protected abstract fun getFindCommunityLiveData(): LiveData<Result<*, DsError>>

    protected abstract fun validateInput(): Boolean

    /**
     * An unknown-host error shows a snackbar, skipped when the view is gone. Any other error sets
     * the input's error text: the custom message if present, else one built from error_default and
     * the API response error, which is null without a response.
     */
    private fun handleFindResource(dsError: DsError) {
        if (dsError.isUnknownHostError()) {
            view?.let {
                it.snackbar {
                    error {
                        message(getString(R.string.login_snackbar_no_internet_connection))
                    }
                }
            }
        } else {
            if (dsError.hasCustomMessage()) {
                showErrorMessage(dsError.customMessage)
            } else {
                showErrorMessage(ErrorMessages.getErrorMessage(context, R.string.error_default, dsError.dsApiResponse?.error))
            }
        }
    }

    private fun handleFindCommunityResult(result: Result<*, DsError>) {
        when (result) {
            is Result.Success<*> -> {
                // The locale is applied before resolveLoginPage so the next page uses the
                // account's language.
                context?.let { context ->
                    LanguageManager.applyLocale(context, AppConfig.getInstance(), DsApiPersister.getCurrentAccount(context).primaryLanguage)
                }
                loginActivityOf(this)?.hideKeyboard(binding.codeOrEmailInput)
                // After applying the locale, continue to the login page:
                viewModel.resolveLoginPage()
            }

            is Result.Failure<*> -> {
                handleFindResource(result.failure as DsError)
            }
        }
    }

    private fun showErrorMessage(errorMessage: String?) {
        binding.codeOrEmailInput.error = errorMessage
    }

    private fun resetTapCount() {
        tapCount = 0
    }

    // Trigger a find action if it's allowed.
    private fun submitFindCommunity(): Boolean {
        LoginSessionHolder.loginSession.debug {
            "findCommunity: DsApiCustomization.getDomain(): ${UrlFormatter.format(ApiCustomization.getDomain())}" +
                ", DsApiSettings.baseDomain: ${UrlFormatter.format(AppConfig.getInstance().domain)}"
        }
        // If the find button is disabled, consume the event:
        if (validateInput()) return true

        // Each submission restarts DsApiHelper and clears the view model's community before a new
        // lookup starts.
        DsApiHelper.restart(context)
        viewModel.clearCommunity()
        // Set the loading state and initiate the find request.
        setLoading(true)
        // A fresh LiveData is requested on every submission.
        val queryLiveData = getFindCommunityLiveData()
        queryLiveData.observe(viewLifecycleOwner) {
            // Only the first result is handled.
            queryLiveData.removeObservers(viewLifecycleOwner)
            setLoading(false)
            handleFindCommunityResult(it)
        }
        // Returning true consumes the editor action.
        return true
    }

    private fun updateDebugLabel() {
        LoginSessionHolder.loginSession.debug {
            "initDebugUi: DsApiCustomization.getDomain(): ${UrlFormatter.format(ApiCustomization.getDomain())}" +
                ", DsApiSettings.baseDomain: ${UrlFormatter.format(AppConfig.getInstance().domain)}"
        }

        // May be null or empty, in which case the label uses the transparent style and shows no
        // domain.
        val baseDomain = ApiCustomization.getDomain()
        // When the condition fails, the label gets transparent text and background with no click
        // sound or haptics, yet it stays visible and clickable, so taps still count.
        if (!baseDomain.isNullOrEmpty() &&
            ("tenantFlavor" == "internal"
                || "tenantFlavor" == "customMobileConfig" ||
                "tenantFlavor" == "customRelConfig" || binding.environmentButton.isInEditMode)
        ) {
            binding.environmentButton.setBackgroundResource(R.drawable.bg_rounded_edge_border_debug)
            binding.environmentButton.setTextColor(Color.LTGRAY)
        } else {
            binding.environmentButton.isSoundEffectsEnabled = false
            binding.environmentButton.isHapticFeedbackEnabled = false
            binding.environmentButton.setBackgroundColor(Color.TRANSPARENT)
            binding.environmentButton.setTextColor(Color.TRANSPARENT)
        }
        binding.environmentButton.text = baseDomain
        binding.environmentButton.visibility = View.VISIBLE
        binding.environmentButton.setOnClickListener { onDebugLabelTapped() }
        binding.environmentButton.requestLayout()
    }

    // Three taps within the reset delay open the debug screen.
    private fun onDebugLabelTapped() {
        // Example: tap 1 makes the count 1 and posts a reset in 2000 ms. Tap 2 within that time
        // cancels the reset, makes it 2 and posts again. Tap 3 opens DebugActivity and zeroes the
        // count. Any pause over two seconds returns it to 0.
        binding.environmentButton.removeCallbacks(resetTapCountAction)
        tapCount++
        if (tapCount >= 3) {
            tapCount = 0
            startActivityForResult(Intent(context, DebugActivity::class.java), REQUEST_CODE_DEBUG_ACTIVITY)
        } else {
            binding.environmentButton.postDelayed(resetTapCountAction, 2000L)
        }
    }

    /**
     * Called with true before observing the lookup and with false on its first result, disabling
     * the input while a request runs.
     */
    protected fun setLoading(loading: Boolean) {
        binding.codeOrEmailInput.setEnabled(!loading)
        binding.findButton.loading = loading
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for the debug request acts; everything is still passed on to super.
        if (requestCode == REQUEST_CODE_DEBUG_ACTIVITY && resultCode == Activity.RESULT_OK) {
            // Clear the active community after returning from the debug screen.
            viewModel.clearCommunity()
            updateDebugLabel()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        private val FRAGMENT_TAG: String = LoginFindCommunityFragment::class.java.getName() + ".FRAGMENT_TAG"
        private const val REQUEST_CODE_DEBUG_ACTIVITY = 8949
    }
}
