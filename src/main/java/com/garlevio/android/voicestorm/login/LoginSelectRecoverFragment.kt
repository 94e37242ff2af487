/*
 * Presents a choice between recovering a username and recovering a password, and each continue
 * button routes to its own destination through the login activity. The view model is created
 * lazily on first use inside onCreateView from the activity's store, so any fragment of that
 * activity asking for LoginViewModel the same way gets the same instance.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.createViewModelLazy
import app.binding.LoginSelectRecoverBinding
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R
import app.login.LoginViewModel
import app.login.sharedState
import app.login.loginActivityOf

@StabilityInferred(parameters = 0)
class LoginSelectRecoverFragment : HelperFragment() {

    lateinit var binding: LoginSelectRecoverBinding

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
        // Passing false leaves the view unattached, and the fragment framework adds the returned
        // root to the container itself.
        binding = LoginSelectRecoverBinding.inflate(
            LayoutInflater.from(
                viewModel.getLocalizedContext(requireContext())
            ),
            container,
            false
        )
        binding.loginSelectRecoverUsernameContinue.setOnClickListener {
            loginActivityOf(this)?.navigateTo(R.id.loginUsernameRecover)
        }
        binding.loginSelectRecoverPasswordContinue.setOnClickListener {
            loginActivityOf(this)?.navigateTo(R.id.loginPasswordRecover)
        }

        return binding.root
    }
}
