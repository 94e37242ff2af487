/*
 * Shows a screen that finishes a pending registration through the web flow. onCreate reads an
 * email and a user name from the fragment arguments. onCreateView then inflates the layout in the
 * shared view model's localized context and wires the back and register buttons. The register
 * button passes both values to launchWebRegistration in Default mode, and the back button hands
 * off to the login activity's back handling.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.activityViewModels
import com.garlevio.android.voicestorm.activity.HelperFragment
import app.binding.LoginCompleteRegistrationBinding
import app.login.LoginViewModel
import app.login.ViewModelFactory
import app.login.sharedState
import app.login.loginActivityOf

@StabilityInferred(parameters = 0)
class LoginCompleteRegistrationFragment : HelperFragment() {
    // View and Binding
    private lateinit var binding: LoginCompleteRegistrationBinding

    // Data
    private var email: String? = null
    /**
     * Both stay null when their argument key is absent and are passed on unchanged, null included.
     */
    private var userName: String? = null

    /**
     * ===============================================================================================
     *      Initialization
     * ===============================================================================================
     */

    // obtain the viewModel instance shared across the sign-in flow
    private val viewModel: LoginViewModel by activityViewModels { createViewModelFactory() }

    fun createViewModelFactory(): ViewModelFactory {
        return sharedState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in onCreate, before any view exists, so the values are ready by the time the
        // register button can be clicked.
        email = argumentsBundle.getString("com.garlevio.android.voicestorm.Email", null)
        userName = argumentsBundle.getString("com.garlevio.android.voicestorm.UserName", null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Localized inflation makes the layout's strings follow the view model's language rather
        // than the host's.
        binding = LoginCompleteRegistrationBinding.inflate(LayoutInflater.from(viewModel.getLocalizedContext(requireContext())), container, false)

        binding.backButton.setOnClickListener(::onBackClicked)
        binding.registerButton.setOnClickListener(::onRegisterClicked)

        return binding.root
    }


    /**
     * ===============================================================================================
     *  Handle UI Events
     * ===============================================================================================
     */
    private fun onBackClicked(view: View) {
        loginActivityOf(this)?.onBackPressed()
    }

    private fun onRegisterClicked(view: View) {
        // Nothing is launched when loginActivityOf returns null.
        loginActivityOf(this)?.let { loginActivity ->
             loginActivity.launchWebRegistration(LoginMode.Default, email, userName)
        }
    }
}
