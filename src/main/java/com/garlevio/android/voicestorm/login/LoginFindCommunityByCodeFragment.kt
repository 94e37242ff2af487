/*
 * Specializes the community search screen for lookup by code. It overrides the validation and
 * lookup hooks of LoginFindCommunityFragment. After the base onViewCreated runs, it sets the
 * title, description, hint and icons for the code case and shows the link button. A text listener
 * enables the find button whenever the input is non-empty.
 */
package com.garlevio.android.voicestorm.login

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import com.garlevio.enterprise.iamvz.R
import app.ui.Result
import util.ColorUtils
import app.login.DsError

@StabilityInferred(parameters = 0)
class LoginFindCommunityByCodeFragment : LoginFindCommunityFragment() {

    /**
     * ===============================================================================================
     *  Handle UI Events
     * ===============================================================================================
     */

    override fun validateInput(): Boolean {
        // Trimming makes whitespace-only input count as empty. The find-button listener checks the
        // untrimmed text, so "   " enables the button, and this check then rejects it.
        val text = binding.codeOrEmailInput.text?.trim()
        if (text == null || text.isEmpty()) {
            binding.codeOrEmailInput.error = getString(R.string.login_email_or_code_invalid)
            // Returns true when the input is rejected and an error is shown, and false when it may
            // be searched.
            return true
        }
        return false
    }

    override fun getFindCommunityLiveData(): LiveData<Result<*, DsError>> {
        // Sends the trimmed text, which may be null, to the view model's code lookup.
        return viewModel.findCommunityByCode(binding.codeOrEmailInput.text?.trim())
    }


    /**
     * ===============================================================================================
     *  Initialization helpers
     * ===============================================================================================
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeButton.setIcon(R.drawable.ic_cross)

        binding.titleText.setText(R.string.login_title_find_community_by_code)
        binding.descriptionText.setText(R.string.login_description_find_community_by_code)

        // Inputs
        binding.codeOrEmailInput.hint = getString(R.string.login_hint_find_community_by_code)
        binding.codeOrEmailInput.iconBeforeText = context?.let { ColorUtils.getDrawable(it, R.drawable.ic_home_lg) }

        // Shown for the code lookup, while the email variant hides it.
        binding.linkButton.visibility = View.VISIBLE

        // Input validation
        // Disable and enable the "find" button based on if the input text is empty
        binding.codeOrEmailInput.addTextChangeListener { _, text ->
            binding.findButton.isEnabled = !text.isNullOrEmpty()
        }
    }
}
