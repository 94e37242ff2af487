/*
 * Runs a change-password screen with three fields: current password, new password and
 * verification. A view model loads the community's password-complexity rules, and their text is
 * shown under the new-password field while that field has focus. The Done menu item or the
 * keyboard's submit action checks the fields locally, then passes the request to
 * PasswordTaskFragment with a callback that names onChangePassword. On success it shows a toast
 * and finishes the activity; on failure it shows an inline error. Each field has a clear button
 * that appears only while the field holds text.
 */
package com.garlevio.android.voicestorm.settings

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProviders

import app.binding.ChangePasswordBindingBase
import app.net.ApiLogger
import app.util.ErrorMessages

import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCommunitySecurity
import com.garlevio.dsapi.v1.type.DsApiPasswordComplexity
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.enterprise.iamvz.R

class PasswordSettingFragment : HelperFragment() {

    /**
     * Created and refreshed in onCreate, but only observed from onActivityCreated, once the
     * binding it writes to exists.
     */
    private lateinit var viewModel: CommunitySecurityViewModel
    private lateinit var binding: ChangePasswordBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(CommunitySecurityViewModel::class.java)
        viewModel.refresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner means updates only reach the binding while the view is
        // alive; a result that arrives earlier is delivered when observation starts.
        viewModel.security.observe(viewLifecycleOwner) { security -> updatePasswordRequirements(security) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops any items already in the menu, so Done is the only action shown.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)
        helperActivity.resetMenuIconTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
        binding = ChangePasswordBindingBase.inflate(inflater, container, false)
        binding.errorLayout.visibility = View.GONE
        // Stays hidden until the new-password field gains focus; see the focus listener in
        // setupClearableField.
        binding.newPwdRequirements.visibility = View.GONE
        setupClearableField(binding.currentPwdEdit, binding.currentPwdClear)
        // Only the new-password field is given the requirements view to show and hide.
        setupClearableField(binding.newPwdEdit, binding.newPwdClear, binding.newPwdRequirements)
        setupClearableField(binding.verifyPwdEdit, binding.verifyPwdClear)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_done) {
            submitPasswordChange()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun submitPasswordChange() {
        val password = binding.currentPwdEdit.text.toString()
        val newPassword = binding.newPwdEdit.text.toString()
        val verify = binding.verifyPwdEdit.text.toString()
        // The first failing check shows its message and stops the rest. For example, with current
        // "a", new "abc" and verify "abd", the mismatch message is shown. A value of only spaces
        // counts as non-empty because nothing is trimmed.
        when {
            TextUtils.isEmpty(password) -> showErrorResource(R.string.em_missing_current_password)
            TextUtils.isEmpty(newPassword) -> showErrorResource(R.string.em_missing_new_password)
            TextUtils.isEmpty(verify) -> showErrorResource(R.string.em_missing_verify_password)
            newPassword != verify -> showErrorResource(R.string.em_verify_password_no_match)
            else -> {
                binding.progress.visibility = View.VISIBLE
                // Reuses a task fragment already in the parent manager or adds one. The callback
                // string names the method below, so the two names must stay in step.
                PasswordTaskFragment.findOrCreate(parentFragmentManager)
                        .login(context, password, newPassword, createFragmentCallback("onChangePassword"))
            }
        }
    }

    @CallbackKeep
    private fun onChangePassword(response: DsApiResponse<DsApiUser>) {
        // Hidden on every outcome, so the spinner shown in submitPasswordChange never stays on
        // screen.
        binding.progress.visibility = View.GONE
        if (ApiLogger.isSuccess(response)) {
            val activity = helperActivity
            // If the fragment has lost its activity, no toast is shown and nothing finishes.
            activity?.let {
                it.setSoftInputAdjustResize()
                Toast.makeText(it, R.string.password_success_message, Toast.LENGTH_LONG).show()
                it.finish()
            }
        } else {
            // handleApiErrors gets the first chance at the error. The inline message appears only
            // when it returns false, and falls back to an empty string.
            if (!handleApiErrors(false, null, null, response.error)) {
                showError(ErrorMessages.orDefault(response.error, ""))
            }
        }
    }
    
    private fun setupClearableField(edit: EditText, cross: Button, view: TextView? = null) {
        // Starts hidden because the field may be empty; the text watcher shows it once text
        // appears.
        hideClearButton(cross)
        edit.let {
            it.setOnEditorActionListener { view, actionId, event ->
                handleEditorAction(view, actionId, event)
            }
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Null text is treated like typed text. Any new input also hides an earlier
                    // error message.
                    if (s == null || s.isNotEmpty()) {
                        binding.errorLayout.visibility = View.GONE
                        showClearButton(cross, edit)
                    } else {
                        hideClearButton(cross)
                    }
                }
            })
            // On focus the clear button reappears only if the field has text. On blur the button
            // and the optional view are both hidden, so at most the focused field shows its
            // button.
            it.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    if (!it.text.isNullOrEmpty()) {
                        showClearButton(cross, edit)
                    }
                    view?.visibility = View.VISIBLE
                } else {
                    hideClearButton(cross)
                    view?.visibility = View.GONE
                }
            }
        }
    }

    // Enlarges the button's touch area by 100px on every side through its parent.
    private fun expandClickArea(btn: Button) {
        val parent = btn.parent as View
        parent.let { changeParent ->
            changeParent.post {
                val hit = Rect()
                btn.getHitRect(hit)
                hit.top -= 100
                hit.left -= 100
                hit.bottom += 100
                hit.right += 100
                changeParent.setTouchDelegate(TouchDelegate(hit, btn))
            }
        }
    }

    private fun showClearButton(btn: Button, edit: EditText) {
        btn.visibility = View.VISIBLE
        // Runs on every keystroke that leaves text, so the delegate and listener are set again
        // each time.
        expandClickArea(btn)
        btn.setOnClickListener {
            // Emptying the text also fires onTextChanged, which hides the button and takes its
            // listener away.
            edit.setText("")
            hideClearButton(btn)
        }
    }

    private fun hideClearButton(btn: Button) {
        // INVISIBLE keeps the button's space in the layout, so the field does not shift when the
        // button toggles.
        btn.visibility = View.INVISIBLE
        btn.setOnClickListener(null)
    }

    private fun showErrorResource(@StringRes resId: Int) {
        val errorMessage = getString(resId)
        showError(errorMessage)
    }

    private fun showError(errorMessage: String) {
        binding.errorLayout.visibility = View.VISIBLE
        binding.errorText.text = errorMessage
    }

    private fun updatePasswordRequirements(security: DsApiCommunitySecurity) {
        val complexity = security.passwordComplexity
        // Without complexity rules the requirements text is left as it was.
        if (complexity != null) {
            val text = buildRequirementsText(complexity)
            binding.newPwdRequirements.text = text
        }
    }

    private fun handleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            submitPasswordChange()

            return true
        } else {
            // For a hardware Enter, only ACTION_DOWN submits, so one press submits once. Both down
            // and up return true, so neither reaches other handling.
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    submitPasswordChange()
                }

                return true
            }
        }
        return false
    }

    private fun buildRequirementsText(complexity: DsApiPasswordComplexity): String {
        val builder = StringBuilder()
        // These two lines always appear. Each minimum below is added only when it is greater than
        // zero.
        builder.append(getString(R.string.password_requirements_no_angle_brackets)).append("\n")
        builder.append(getString(R.string.password_requirements_no_common_phrases)).append("\n")
        val minLength = complexity.minLength
        if (minLength > 0) {
            builder.append(getString(R.string.password_requirements_length, minLength)).append("\n")
        }
        val minUpper = complexity.minUpper
        if (minUpper > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_upper, minUpper)).append("\n")
        }
        val minLower = complexity.minLower
        if (minLower > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_lower, minLower)).append("\n")
        }
        val minNumber = complexity.minNumber
        if (minNumber > 0) {
            builder.append(getPluralString(R.plurals.password_requirements_number, minNumber)).append("\n")
        }
        val minSpecial = complexity.minSpecial
        if (minSpecial > 0) {
            // No newline here, but when minSpecial is 0 the text ends with the newline of the last
            // line added. For example, minLength 8 and minUpper 1 with the rest at 0 gives four
            // lines plus a trailing newline.
            builder.append(getPluralString(R.plurals.password_requirements_special, minSpecial))
        }
        return builder.toString()
    }

    private fun getPluralString(resId: Int, quantity: Int): String {
        // Quantity is passed twice: once to pick the plural form and once as the format argument.
        // For example, 2 selects the plural form and fills in 2.
        return resources.getQuantityString(resId, quantity, quantity)
    }

    companion object {
        /**
         * Built from the class name so the tag stays unique to this fragment.
         */
        private val FRAGMENT_TAG = PasswordSettingFragment::class.java.name + ".FRAGMENT_TAG"
        val fragmentTag: String
            get() = FRAGMENT_TAG
    }
}
