package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import com.garlevio.enterprise.iamvz.R
import app.ui.Result
import signin.isValidEmail
import utils.Resources2

@StabilityInferred(parameters = 0)
class LoginFindCommunityByEmailFragment : LoginFindCommunityFragment() {

    /**
     * ===============================================================================================
     *  Handle UI Events
     * ===============================================================================================
     */

    private fun validateEmail(): Boolean {
        // Returns true when invalid, after setting the field error. The check uses the untrimmed
        // text, while the lookup sends it trimmed.
        val text = binding.input.text
        if (isValidEmail(text)) {
            return false
        }
        val hint = getString(R.string.login_default_email_hint)
        // The error message embeds the default email hint as an example of the expected format.
        val error = getString(R.string.login_sign_in_error_email, hint)
        binding.input.error = error
        return true
    }

    /**
     * The find button is enabled by isValidIdentifier on the trimmed text, a separate check from
     * the isValidEmail test applied on submit.
     */
    override fun validateInput(): Boolean {
        return validateEmail()
    }

    override fun getFindCommunityLiveData(): LiveData<Result> {
        return viewModel.findCommunityByEmail(binding.input.text?.trim())
    }



    /**
     * ===============================================================================================
     *  Initialization helpers
     * ===============================================================================================
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.navButton.setIcon(R.drawable.ic_arrow_back)
        binding.titleText.setText(R.string.login_title_find_community_by_email)
        binding.descriptionText.setText(R.string.login_description_find_community_by_email)

        // Inputs
        binding.input.hint = getString(R.string.login_default_email_hint)
        binding.input.iconBeforeText = context?.let { Resources2.getDrawable(it, R.drawable.ic_email) }


        // Hidden here, whereas the by-code screen shows it.
        binding.helpView.visibility = View.GONE

        // Input validation
        binding.input.doWhenTextChanges { text ->
            binding.findButton.isEnabled = viewModel.isValidIdentifier(text?.trim())
        }
    }
}
