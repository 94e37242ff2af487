/*
 * Specializes the community search screen for lookup by email. validateInput delegates to
 * validateEmail, which accepts the raw text when Utilities.isValidEmail does and otherwise sets an
 * error and returns true. The lookup sends the trimmed text to findCommunityByEmail. onViewCreated
 * runs the base setup first, then sets a back-arrow icon and the email texts and hint, and hides
 * the link button. It also enables the find button only while viewModel.isValidIdentifier accepts
 * the trimmed input.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import com.garlevio.enterprise.iamvz.R
import app.ui.Result
import app.util.Utilities
import util.ColorUtils
import app.login.DsError

@StabilityInferred(parameters = 0)
class LoginFindCommunityByEmailFragment : LoginFindCommunityFragment() {

    /**
     * ===============================================================================================
     *  Handle UI Events
     * ===============================================================================================
     */

    private fun validateEmail(): Boolean {
        val text = binding.codeOrEmailInput.text
        // Checks the untrimmed text, while the lookup and the find-button listener both trim it
        // first.
        if (Utilities.isValidEmail(text)) {
            return false
        }
        val hint = getString(R.string.login_default_email_hint)
        // The error message embeds the same default email hint that the input shows as its
        // placeholder.
        val error = getString(R.string.login_sign_in_error_email, hint)
        binding.codeOrEmailInput.error = error
        // True signals a rejected input, the same convention the code variant uses.
        return true
    }

    override fun validateInput(): Boolean {
        return validateEmail()
    }

    override fun getFindCommunityLiveData(): LiveData<Result<*, DsError>> {
        return viewModel.findCommunityByEmail(binding.codeOrEmailInput.text?.trim())
    }



    /**
     * ===============================================================================================
     *  Initialization helpers
     * ===============================================================================================
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A back arrow here, where the code variant uses a cross.
        binding.closeButton.setIcon(R.drawable.ic_arrow_back)
        binding.titleText.setText(R.string.login_title_find_community_by_email)
        binding.descriptionText.setText(R.string.login_description_find_community_by_email)

        // Inputs
        binding.codeOrEmailInput.hint = getString(R.string.login_default_email_hint)
        binding.codeOrEmailInput.iconBeforeText = context?.let { ColorUtils.getDrawable(it, R.drawable.ic_email) }


        binding.linkButton.visibility = View.GONE

        // Input validation
        binding.codeOrEmailInput.addTextChangeListener { _, text ->
            binding.findButton.isEnabled = viewModel.isValidIdentifier(text?.trim())
        }
    }
}
