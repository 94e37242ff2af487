/*
 * Shows the confirmation screen after a recovery request. A sign-in button navigates to the
 * loginSignIn destination, and a back button hands the press to the login activity's own back
 * handling. The layout is inflated from the context that the view model's getLocalizedContext
 * returns, so its resources resolve against that context rather than the fragment's own.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.createViewModelLazy
import app.binding.RecoverSentBinding
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R
import app.login.LoginViewModel
import app.login.sharedState
import app.login.loginActivityOf

@StabilityInferred(parameters = 0)
class LoginRecoverSentFragment : HelperFragment() {

    lateinit var binding: RecoverSentBinding

    // Shared with the hosting activity.
    private val viewModel by createViewModelLazy(
        LoginViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { sharedState }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            RecoverSentBinding.inflate(
                LayoutInflater.from(
                    viewModel.getLocalizedContext(requireContext())
                ), container, false
            )

        // If loginActivityOf returns null, the safe call makes the tap a no-op, and the same holds
        // for the back button.
        binding.signInButton.setOnClickListener {
            loginActivityOf(this)?.navigateTo(R.id.loginSignIn)
        }
        binding.backButton.setOnClickListener {
            loginActivityOf(this)?.onBackPressed()
        }

        return binding.root
    }
}
