/*
 * Lets the user request a password recovery email. Views are inflated with a localized context and
 * texts taken from the activity-scoped LoginViewModel. Both the submit button and the keyboard
 * action go through submitRecovery, which validates the email, locks the inputs and calls
 * recoverPassword. Its callback unlocks the inputs on the button's message queue. Errors from the
 * view model either show a no-connection snackbar or navigate to the recovery-sent screen.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.LoginRecoverBinding
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dscore.ui.components.snackbar
import com.garlevio.enterprise.iamvz.R
import app.util.ErrorMessages
import app.util.Utilities
import app.login.DsError
import app.login.LoginSessionHolder
import app.login.LoginViewModel
import app.login.loginActivityOf
import app.login.sharedState

class LoginRecoverFragment : HelperFragment() {

    /**
     * Scoped to the activity and built with sharedState, so this fragment shares state with the
     * other login screens.
     */
    private val viewModel by activityViewModels<LoginViewModel> { sharedState }

    lateinit var binding: LoginRecoverBinding

    @Suppress("CheckResult")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = viewModel.getLocalizedContext(requireContext())
        binding = LoginRecoverBinding.inflate(LayoutInflater.from(ctx), container, false)

        binding.loginRecoverHeading.text = viewModel.recoverPasswordTitle
        binding.loginRecoverDescription.text = viewModel.recoverPasswordDescription
        binding.loginRecoverEmail.hint = viewModel.defaultEmailHint

        // The button's enabled state follows LoginSessionHolder.isBlankSequence for each text
        // change.
        binding.loginRecoverEmail.addTextChangeListener { _, sequence ->
            binding.submitRecoverDataBt.isEnabled = LoginSessionHolder.isBlankSequence(sequence)
        }

        binding.loginRecoverEmail.setEditorActionListener {
            onSubmitAction()
        }

        binding.submitRecoverDataBt.setOnClickListener { onSubmitClick() }
        binding.backBt.setOnClickListener { onBackClick() }

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        // Events whose content is null are ignored.
        viewModel.errors.observe(viewLifecycleOwner) {
            val error = it.content
            if (error != null) {
                onResultChanged(error)
            }
        }

        binding.loginRecoverEmail.text = ""

        return binding.root
    }

    /**
     * The return value goes to the editor action listener: true when a request was sent, false
     * when the email was rejected.
     */
    private fun onSubmitAction(): Boolean = submitRecovery()

    private fun onSubmitClick() {
        submitRecovery()
    }

    private fun onBackClick() {
        loginActivityOf(this)?.onBackPressed()
    }

    private fun submitRecovery(): Boolean {
        val email = binding.loginRecoverEmail.text
        // For example, "   " fails the blank check and shows recoveryEmailError. A value that
        // Utilities.isValidEmail accepts locks the inputs and sends the request.
        return if (email != null && !email.isBlank() && Utilities.isValidEmail(email)) {
            disableInputViews()

            viewModel.recoverPassword(email.toString()) {
                // The reset is posted through the button so that the view changes run on its
                // message queue.
                binding.submitRecoverDataBt.post {
                    hideKeyboardAndReset(it)
                }
            }

            true
        } else {
            binding.loginRecoverEmail.error = viewModel.recoveryEmailError
            false
        }
    }

    private fun disableInputViews() {
        binding.loginRecoverEmail.isEnabled = false
        binding.submitRecoverDataBt.loading = true
    }

    private fun hideKeyboardAndReset(isValidEmail: Boolean) {
        // The keyboard is hidden only when the callback reports true. The inputs are re-enabled in
        // every case.
        if (isValidEmail) {
            loginActivityOf(this)?.hideKeyboard(binding.loginRecoverEmail)
        }
        binding.loginRecoverEmail.isEnabled = true
        binding.submitRecoverDataBt.loading = false
    }

    private fun onResultChanged(error: DsError) {
        // A missing host produces only the no-connection snackbar and keeps the user on this
        // screen.
        if (error.isUnknownHostError()) {
            view?.snackbar {
                error {
                    setText(getString(R.string.login_snackbar_no_internet_connection))
                }
            }
            return
        }

        // Both branches navigate to the sent screen. Without a custom message, the text comes from
        // ErrorMessages, using error_default and the API error.
        if (error.hasCustomMessage()) {
            navigateToRecoverSent(error.customMessage)
        } else {
            navigateToRecoverSent(
                ErrorMessages.getErrorMessage(
                    context,
                    R.string.error_default,
                    error.dsApiResponse?.error
                )
            )
        }
    }

    private fun navigateToRecoverSent(@Suppress("UNUSED_PARAMETER") message: String?) {
        loginActivityOf(this)?.navigateTo(R.id.loginRecoverSent)
    }
}
