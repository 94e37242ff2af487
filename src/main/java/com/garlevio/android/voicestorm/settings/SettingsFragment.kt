/*
 * Builds the account settings list. Each row is shown or hidden, and given a click handler or not,
 * based on the current session user and AppConfig. Row clicks open the matching screen through
 * ActivityNavigator. A consent checkbox reflects DataDogProvider's consent state; tapping its row
 * flips the box and passes the new value back to the provider.
 */
package com.garlevio.android.voicestorm.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import analytics.DataDogProvider
import analytics.isGranted

import app.binding.AccountSettingsBinding
import app.net.AppConfig
import app.net.SessionManager

import com.garlevio.android.voicestorm.activity.ActivityNavigator

class SettingsFragment : Fragment() {
    private var binding: AccountSettingsBinding? = null
    /**
     * Read once when the fragment is constructed. If it is null, the checkbox shows unchecked and
     * toggling only changes the box.
     */
    private var session: DataDogProvider? = DataDogProvider.instance?.get()
    private val dataManager: AppConfig = AppConfig.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountSettingsBinding.inflate(inflater, container, false)
        val user = SessionManager.getInstance().user

        // The email row appears only when the user has a handle; otherwise it is hidden and its
        // click handler removed.
        user.handle?.let {
            binding?.emailRow?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener { v -> onEmailClick(v) }
            }
        } ?: binding?.emailRow?.let { it.visibility = View.GONE; it.setOnClickListener(null) }

        // SSO users never see the password row.
        if (user.isSso) {
            binding?.passwordRow?.visibility = View.GONE
        } else {
            binding?.passwordRow?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener { v -> onPasswordClick(v) }
            }
        }

        // Shown when more than one language is enabled or when switching is allowed. For example,
        // two enabled languages show the row even if switching is not allowed.
        if (countEnabledLanguages() > 1 || dataManager.isLanguageSwitchAllowed()) {
            binding?.languageRow?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener { v -> onLanguageClick(v) }
            }
        } else {
            binding?.languageRow?.visibility = View.GONE
        }

        binding?.notificationsRow?.let {
            it.setOnClickListener { v -> onNotificationsClick(v) }
        }
        binding?.dataDogRow?.visibility = if (dataManager.settings.enableDataDogForMobile) View.VISIBLE else View.GONE
        // Checked only when isGranted is exactly true; a null session or consent leaves it
        // unchecked.
        binding?.dataDogCheckBox?.isChecked = session?.consent?.isGranted == true
        // The box ignores direct taps, so the row's click handler is the only thing that changes
        // it.
        binding?.dataDogCheckBox?.setClickable(false)
        binding?.dataDogRow?.setOnClickListener { v -> onCheckboxToggled(v) }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun onEmailClick(view: View) {
        ActivityNavigator.navigate(context, ActivityNavigator.Destination.EmailSetting, null)
    }

    private fun onPasswordClick(view: View) {
        ActivityNavigator.navigate(context, ActivityNavigator.Destination.PasswordSetting, null)
    }

    private fun onLanguageClick(view: View) {
        ActivityNavigator.navigate(context, ActivityNavigator.Destination.LanguageSetting, null)
    }

    private fun onNotificationsClick(view: View) {
        ActivityNavigator.navigate(context, ActivityNavigator.Destination.NotificationSettings, null)
    }

    private fun onCheckboxToggled(view: View) {
            // Flips the current state, then passes the new state to the provider.
            binding?.dataDogCheckBox?.isChecked = !(binding?.dataDogCheckBox?.isChecked == true)
            session?.setConsentFromFlag(binding?.dataDogCheckBox?.isChecked)
    }

    /**
     * Counts the number of enabled languages.
     *
     * @return count of enabled languages
     */
    private fun countEnabledLanguages(): Int {
        val languages = AppConfig.getInstance().languages
        var enabled = 0
        for (language in languages) {
            // The fourth component of each language entry is counted as its enabled flag.
            if (language.component4()) {
                enabled++
            }
        }
        return enabled
    }

    companion object {
        /**
         * Exposed as a plain static field for Java callers.
         */
        @JvmField
        val FRAGMENT_TAG = SettingsFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
