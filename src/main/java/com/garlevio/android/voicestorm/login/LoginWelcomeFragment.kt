/*
 * Shows the welcome screen of the login flow: it inflates the binding, sends the find-community
 * button to the find-by-code destination through the hosting login activity, and sets a fixed
 * status bar color.
 */
package com.garlevio.android.voicestorm.login

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.binding.LoginWelcomeBinding
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.enterprise.iamvz.R
import app.login.LoginViewModel as LoginActivityViewModel
import app.login.sharedState
import app.login.loginActivityOf

class LoginWelcomeFragment : HelperFragment() {

    /**
     * Scoped to the hosting activity through activityViewModels with the sharedState factory, not
     * to this fragment.
     */
    private val viewModel by activityViewModels<LoginActivityViewModel> { sharedState }
    lateinit var binding: LoginWelcomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoginWelcomeBinding.inflate(inflater, container, false)
        binding.findCommunityButton.setOnClickListener {
            // When loginActivityOf returns null, the click does nothing.
            loginActivityOf(this)?.navigateTo(R.id.loginFindByCode)
        }

        val colorPrimary = Color.parseColor("#4966FF")
        // This changes the whole activity window, so the color stays after this fragment is gone.
        requireActivity().window.statusBarColor = colorPrimary

        return binding.root
    }
}
