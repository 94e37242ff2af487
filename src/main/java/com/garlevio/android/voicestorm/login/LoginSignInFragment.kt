/*
 * Runs a sign-in screen. It inflates its layout through a context supplied by the activity-scoped
 * LoginViewModel, and fills the banner, logo, identifier hint, icon and optional prefill from that
 * model. It keeps the sign-in button enabled only while both fields pass their checks. Leaving a
 * field, an editor action or a button tap validates the input, and attemptLogin then locks the
 * form and passes the credentials to loginWhenReady. That callback unlocks the form, while
 * failures arrive separately through the model's errors stream.
 */
package com.garlevio.android.voicestorm.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.activityViewModels
import app.binding.LoginSignInBinding
import app.login.DsError
import app.login.Event
import app.login.LoginSessionHolder
import app.login.LoginViewModel
import app.login.ViewModelFactory
import app.login.sharedState
import com.garlevio.android.voicestorm.login.LoginViewModel as LoginSettings
import app.login.loginActivityOf
import app.net.AppConfig
import utils.MarginUtils as DpUtils
import app.util.ErrorMessages
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.TextInput
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.enterprise.iamvz.R

open class LoginSignInFragment : HelperFragment() {

    /**
     * Scoped to the activity, so fragments of the same activity asking for this class get the same
     * instance; the factory comes from the overridable createViewModelFactory.
     */
    private val viewModel: LoginViewModel by activityViewModels { createViewModelFactory() }

    private lateinit var binding: LoginSignInBinding

    open fun createViewModelFactory(): ViewModelFactory {
        return sharedState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screenshot protection follows the app-wide config flag, and the call is skipped if
        // loginActivityOf yields null.
        loginActivityOf(this)?.setScreenshotProtection(AppConfig.getInstance().settings.enableBackgroundScreenshotProtection)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()

        // Layout resources resolve against whatever context the model returns, not the fragment's
        // own context.
        val localizedContext = viewModel.getLocalizedContext(context)
        val localizedInflater = LayoutInflater.from(localizedContext)

        binding = LoginSignInBinding.inflate(localizedInflater, container, false)

        binding.backButton.setOnClickListener { onBackClicked() }
        // Tied to the view lifecycle, so the observer goes away with the view and is registered
        // again on the next onCreateView.
        viewModel.errors.observe(viewLifecycleOwner) {
            onSignInResultChanged(it)
        }

        // Hides a keyboard left open when this screen appears; the token is null if the activity
        // has no focused view.
        val inputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = activity?.currentFocus?.windowToken
        inputMethodManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        bindViews()

        return binding.root
    }

    private fun bindViews() {
        binding.titleView.setText(viewModel.welcomeBanner)

        viewModel.loadLogo(binding.logoView)

        // The saved handle is prefilled only for the EmailOrUserName login type; otherwise, or
        // when handle is null, the field starts empty.
        binding.emailOrUsernameInput.text =
            (if (viewModel.loginMethod == LoginSettings.LoginType.EmailOrUserName) viewModel.handle else null) ?: ""
        binding.emailOrUsernameInput.hint = viewModel.loginHint
        binding.emailOrUsernameInput.iconBeforeText = viewModel.loginIcon
        DpUtils.setVisible(binding.footer.root, viewModel.hasSavedIdentifier)

        // Each listener rechecks both fields, reading the other field's current text. For example,
        // a valid identifier with the password "  " fails isValidPassword, which disables the
        // button.
        binding.emailOrUsernameInput.addTextChangeListener { _, text ->
            val emailOrUsernameStr = text
            val passwordStr = binding.passwordInput.text
            binding.signInButton.isEnabled =
                isValidEmailOrUsername(emailOrUsernameStr) && isValidPassword(passwordStr)
        }
        binding.passwordInput.addTextChangeListener { _, text ->

            val emailOrUsernameStr = binding.emailOrUsernameInput.text
            val passwordStr = text
            binding.signInButton.isEnabled =
                isValidEmailOrUsername(emailOrUsernameStr) && isValidPassword(passwordStr)
        }
        // Clearing one field's error also clears the other's, which undoes showError's marking of
        // both fields together.
        binding.emailOrUsernameInput.onErrorStateChanged = { _, isError ->
            if (!isError) {
                binding.passwordInput.error = null
            }
        }
        binding.passwordInput.onErrorStateChanged = { _, isError ->
            if (!isError) {
                binding.emailOrUsernameInput.error = null
            }
        }

        // Visible error text is set only when focus leaves a field, not on each keystroke.
        binding.emailOrUsernameInput.onFocusListener = { _, hasFocus ->
            if (!hasFocus) {
                validateEmailOrUsername()
            }
        }
        binding.passwordInput.onFocusListener = { _, hasFocus ->
            if (!hasFocus) {
                validatePassword()
            }
        }
        // Editor actions also try to log in, receiving attemptLogin's Boolean result.
        binding.emailOrUsernameInput.setEditorActionListener { attemptLogin() }
        binding.passwordInput.setEditorActionListener { attemptLogin() }
        binding.signInButton.setOnClickListener { attemptLogin() }
        binding.newAccountButton.setOnClickListener { onForgotPasswordClicked() }
        binding.forgotPasswordButton.text = viewModel.forgotPasswordText
        binding.forgotPasswordButton.setOnClickListener { onSignUpClicked() }
    }

    private fun onBackClicked() {
        loginActivityOf(this)?.onBackPressed()
    }

    /**
     * Opens web registration for the model's loginMode; newAccountButton is wired here.
     */
    private fun onForgotPasswordClicked() {
        loginActivityOf(this)?.let {
            it.launchWebRegistration(viewModel.loginMode)
        }
    }

    /**
     * Navigates to the model's passwordRecoverId destination; forgotPasswordButton is wired here.
     */
    private fun onSignUpClicked() {
        loginActivityOf(this)?.let {
            it.navigateTo(viewModel.passwordRecoverId)
        }
    }

    /**
     * Events whose value is null are ignored.
     */
    private fun onSignInResultChanged(event: Event<DsError>) {
        val error = event.value
        error?.let {
            handleSignInResult(it)
        }
    }

    /**
     * An unknown-host failure sets loginResult to -10 and shows a no-connection snackbar, but only
     * if the view still exists. Any other error goes under the fields, using the custom message if
     * one exists, or else the message ErrorMessages builds from error_default and the API
     * response's error.
     */
    private fun handleSignInResult(error: DsError) {
        if (error.isUnknownHostError()) {
            viewModel.loginResult = -10
            view?.let {
                snackbar(it) {
                    error {
                        message(getString(R.string.login_snackbar_no_internet_connection))
                    }
                }
            }
        } else {
            if (error.hasCustomMessage()) {
                showError(error.customMessage)
            } else {
                showError(
                    ErrorMessages.getErrorMessage(
                        context,
                        R.string.error_default,
                        error.dsApiResponse?.error
                    )
                )
            }
        }
    }

    private fun attemptLogin(): Boolean {
        // && short-circuits, so if the identifier fails, the password is not checked and its error
        // text stays as it was.
        val isValid = validateEmailOrUsername() && validatePassword()

        if (isValid) {
            binding.emailOrUsernameInput.isEnabled = false
            binding.passwordInput.isEnabled = false
            binding.signInButton.loading = true

            // Only the identifier is trimmed; the password is sent as typed.
            val emailOrUsernameStr = binding.emailOrUsernameInput.text?.trim()

            viewModel.loginWhenReady(
                emailOrUsernameStr,
                binding.passwordInput.text
            ) { success ->
                binding.signInButton.post {
                    // Posting to the button runs these updates on the UI thread. Only success
                    // hides the keyboard, but both outcomes re-enable the fields and stop loading.
                    if (success) {
                        val activity = loginActivityOf(this)
                        activity?.hideKeyboard(binding.emailOrUsernameInput)
                    }
                    binding.emailOrUsernameInput.isEnabled = true
                    binding.passwordInput.isEnabled = true
                    binding.signInButton.loading = false
                    binding.signInButton.isEnabled = true
                }
            }
        }
        return isValid
    }

    private fun validateEmailOrUsername(): Boolean {
        val emailOrUsernameInput = binding.emailOrUsernameInput
        return validateInput(
            emailOrUsernameInput, ::isValidEmailOrUsername, viewModel.signInErrorText
        )
    }

    private fun validatePassword(): Boolean {
        val passwordInput = binding.passwordInput
        return validateInput(
            passwordInput, ::isValidPassword, viewModel.passwordErrorText
        )
    }

    /**
     * Used by both validators: a passing value clears any earlier error, and a failing one sets
     * the given text.
     */
    private fun validateInput(
        textInput: TextInput, check: (CharSequence?) -> Boolean, error: String?
    ): Boolean {
        val valid = check(textInput.text)
        textInput.error = if (valid) null else error
        return valid
    }

    /**
     * The mode flags are tested in order. Username mode rejects null, blank or isBlankSequence
     * text; combined mode rejects only null or blank; email mode accepts exactly what
     * isBlankSequence accepts; any other mode accepts everything, null included.
     */
    private fun isValidEmailOrUsername(value: CharSequence?): Boolean {
        return if (viewModel.isUsernameLogin) {
            !(value.isNullOrBlank() || LoginSessionHolder.isBlankSequence(value))
        } else if (viewModel.isUsernameAndEmailLogin) {
            !value.isNullOrBlank()
        } else if (viewModel.isEmailLogin) {
            LoginSessionHolder.isBlankSequence(value)
        } else {
            true
        }
    }

    private fun isValidPassword(value: CharSequence?): Boolean {
        // Whitespace-only input fails, and there is no length rule.
        return !value.isNullOrBlank()
    }

    private fun showError(message: String?) {

        // A single space puts the identifier field into error without duplicating the message,
        // which appears only under the password. A null or empty message clears both fields.
        binding.emailOrUsernameInput.error = if (!message.isNullOrEmpty()) " " else null
        binding.passwordInput.error = message
    }
}
