/*
 * Shows two language rows, one for the interface language and one for the set of content
 * languages, and lets the user change each through a picker activity. onCreateView builds
 * index-aligned lists from AppConfig and the session user, and onActivityResult passes each picker
 * result to setUserLanguage or setContentLanguages. Those send the change through
 * ProfileTaskFragment with a callback looked up by method name; the callbacks reuse the setter as
 * a retry task for handleApiErrors, show toasts and refresh the labels. The language list, its
 * name list and its selection array share indexes, so a position in one is the same language in
 * the others.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.DialogFragment
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.enterprise.iamvz.R
import app.net.ApiLogger
import app.net.AppConfig
import app.net.SessionManager
import app.binding.LanguageSettingBinding
import app.util.ErrorMessages

@Suppress("MemberVisibilityCanBePrivate", "JoinDeclarationAndAssignment", "unused")
@StabilityInferred(parameters = 0)
class LanguageSettingFragment : HelperFragment() {

    companion object {
        @JvmStatic
        val fragmentTag: String = LanguageSettingFragment::class.java.name + ".FRAGMENT_TAG"
    }

    private lateinit var settings: AppConfig
    private var binding: LanguageSettingBinding? = null
    /**
     * The two request codes tell the picker results apart in onActivityResult.
     */
    private val displayRequestCode: Int = 1765
    private val contentRequestCode: Int = 1783
    /**
     * displayLanguages, displayEnglishNames and displayLanguageNames are index-aligned, and
     * displayPrimaryIndex is -1 when the user's primary language is not among them.
     */
    private lateinit var displayLanguages: List<DsApiLanguage>
    private lateinit var displayEnglishNames: ArrayList<String>
    private lateinit var displayLanguageNames: ArrayList<String>
    private var displayPrimaryIndex: Int = 0

    /**
     * contentSelections has one flag per contentLanguages entry at the same index, and
     * contentPrimaryIndex is -1 when the primary language is absent.
     */
    private lateinit var contentLanguages: List<DsApiLanguage>
    private lateinit var contentLanguageNames: ArrayList<String>
    private lateinit var contentSelections: BooleanArray
    private var contentPrimaryIndex: Int = 0

    /**
     * Assigned only in setUserLanguage, so onSetDisplayLanguage relies on that call having run
     * first.
     */
    private lateinit var progressDialog: DialogFragment

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        settings = AppConfig.getInstance()

        binding = LanguageSettingBinding.inflate(inflater, container, false)

        displayLanguages = getInterfaceLanguages()

        // With one interface language or none, the row is hidden and the display name lists and
        // index are never filled.
        if (displayLanguages.size > 1) {
            displayEnglishNames = getDisplayEnglishNames()
            displayLanguageNames = getDisplayNativeNames()
            displayPrimaryIndex = findDisplayPrimaryIndex()
            updateDisplayLanguageLabel()
            binding!!.container.setOnClickListener { v: View? -> openDisplayLanguagePicker() }
        } else {
            binding!!.container.visibility = View.GONE
        }

        // The order matters: contentSelections is sized from contentLanguageNames, which comes
        // from contentLanguages, and the label needs all three.
        if (settings.isLanguageSwitchAllowed()) {
            contentLanguages = buildContentLanguages()
            contentLanguageNames = getContentLanguageNames()
            contentSelections = buildContentSelections()
            updateContentLanguageLabel()
            binding!!.languageList.setOnClickListener { v: View? -> openContentLanguagePicker() }
        } else {
            binding!!.languageList.visibility = View.GONE
        }
        return binding!!.root
    }

    private fun getInterfaceLanguages(): List<DsApiLanguage> {
        val interfaceLanguages = ArrayList<DsApiLanguage>()
        for (l in settings.languages) {
            if (l.interfaceSupport) {
                interfaceLanguages.add(l)
            }
        }

        return interfaceLanguages
    }

    private fun getDisplayNativeNames(): ArrayList<String> {
        val nativeNames = ArrayList<String>()
        for (di in displayLanguages) {
            nativeNames.add(formatLanguageName(di))
        }

        return nativeNames
    }

    private fun formatLanguageName(language: DsApiLanguage): String {
        return language.englishName + " (" + language.nativeName + ")"
    }

    private fun getDisplayEnglishNames(): ArrayList<String> {
        val dispNames = ArrayList<String>()
        for (l in displayLanguages) {
            // Uses the English name, then the native name, then an empty string.
            val name = l.englishName ?: l.nativeName ?: ""
            dispNames.add(name)
        }

        return dispNames
    }

    /**
     * By default this reads the session user; onSetDisplayLanguage passes the user returned by the
     * server instead.
     */
    private fun findDisplayPrimaryIndex(user: DsApiUser = SessionManager.getInstance().user): Int {
        return indexOfLanguage(displayLanguages, user.primaryLanguage)
    }

    /**
     * Linear search that lowercases each list code but not isoCode, so "en" matches a language
     * coded "EN" while "EN" matches nothing; a null isoCode matches the first language with a null
     * code; returns -1 when nothing matches.
     */
    private fun indexOfLanguage(languages: List<DsApiLanguage>, isoCode: String?): Int {
        var index = 0
        for (lang in languages) {
            val isoMatch = isoCode == (lang.isoCode?.lowercase() ?: null)
            if (isoMatch) {
                return index
            }
            ++index
        }

        return -1
    }

    private fun updateDisplayLanguageLabel() {
        // When the primary index is -1, the label keeps its previous text.
        if (displayPrimaryIndex != -1) {
            binding!!.footerText.text = displayEnglishNames[displayPrimaryIndex]
        }
    }

    private fun openDisplayLanguagePicker() {
        val intent = Intent(activity, DisplayLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES", ArrayList(displayLanguageNames))
        intent.putExtra("BUNDLE_DISPLAY_PRIMARY", displayPrimaryIndex)
        startActivityForResult(intent, displayRequestCode)
    }

    @CallbackKeep
    private fun setUserLanguage(index: Int) {
        if (displayLanguages[index].isoCode == null) return
        val updatingPrimaryLanguage = getString(R.string.language_updating_primary_language)
        progressDialog = GenericDialogFragment.showProgressDialog(activity, updatingPrimaryLanguage, true)

        val fragment = ProfileTaskFragment.obtain(parentFragmentManager)
        displayLanguages[index].isoCode?.let {
            fragment.updatePrimaryLanguage(
                it,
                createFragmentCallback("onSetDisplayLanguage").withArgs(index)
            )
        }
    }

    @CallbackKeep
    private fun onSetDisplayLanguage(index: Int, response: DsApiResponse<DsApiUser>) {
        // The dialog is dismissed first so that it closes on every outcome, including the error
        // returns below.
        progressDialog.dismiss()

        val task = createFragmentCallback("setUserLanguage").withArgs(index)
        // A true result means handleApiErrors dealt with the error, with setUserLanguage for the
        // same index as its retry task.
        if (handleApiErrors(false, null, task, response.error)) {
            return
        }

        if (!ApiLogger.isSuccess(response)) {
            val message = ErrorMessages.getErrorMessage(
                context, R.string.error_default, response.error
            )
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return
        }

        // A successful response without a user ends here quietly and leaves the labels as they
        // were.
        val updated = response.result ?: return

        // The index comes from the server's user, not the requested index, so a returned language
        // missing from the list gives -1 and no toast.
        displayPrimaryIndex = findDisplayPrimaryIndex(updated)
        if (displayPrimaryIndex != -1) {
            val message = getString(
                R.string.language_primary_updated, displayLanguages[displayPrimaryIndex].nativeName
            )
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        updateDisplayLanguageLabel()
        // The content label starts with the primary language, so it is refreshed as well.
        if (settings.isLanguageSwitchAllowed()) {
            updateContentLanguageLabel()
        }
    }

    /**
     * Forces the primary language to be selected, then labels the row with its English name plus
     * the count of other selected languages, e.g. primary English with selections [true, false,
     * true, true] gives "English +2".
     */
    private fun updateContentLanguageLabel() {
        val user = SessionManager.getInstance().user
        contentPrimaryIndex = indexOfLanguage(contentLanguages, user.primaryLanguage)

        if (contentPrimaryIndex != -1) {
            contentSelections[contentPrimaryIndex] = true

            var label = contentLanguages[contentPrimaryIndex].englishName
            if (contentSelections.size > 1) {
                var selectedCount = 0
                for (isSelected in contentSelections) {
                    if (isSelected) {
                        selectedCount++
                    }
                }

                if (selectedCount > 1) {
                    val numMoreLangs = selectedCount - 1
                    val moreLanguages = " +$numMoreLangs"
                    label += moreLanguages
                }
            }

            binding!!.headerText.text = label
        }
    }

    /**
     * With no configured content languages, all configured languages are offered; otherwise the
     * display languages come first and each configured code is appended in order, skipping codes
     * not found and languages already present.
     */
    private fun buildContentLanguages(): List<DsApiLanguage> {
        val user = settings.contentLanguages

        if (user == null) {
            val publicInterface = ArrayList<DsApiLanguage>()
            for (l in settings.languages) {
                publicInterface.add(l)
            }
            return publicInterface
        }

        // Display languages first, then the configured content languages not yet included
        val selectedContentLanguages: ArrayList<DsApiLanguage>
        selectedContentLanguages = ArrayList<DsApiLanguage>(displayLanguages)
        for (isoCode in user) {
            val index = indexOfLanguage(settings.languages, isoCode)
            if (index != -1) {
                val match = settings.languages[index]
                if (!selectedContentLanguages.contains(match)) {
                    selectedContentLanguages.add(match)
                }
            }
        }

        return selectedContentLanguages
    }

    private fun getContentLanguageNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in contentLanguages) {
            names.add(formatLanguageName(language))
        }

        return names
    }

    private fun buildContentSelections(): BooleanArray {
        // User languages whose codes are not in contentLanguages are ignored.
        val selections = BooleanArray(contentLanguageNames.size)
        val selectedLanguages = SessionManager.getInstance().user.languages
        if (selectedLanguages != null) {
            for (isoCode in selectedLanguages) {
                val index = indexOfLanguage(contentLanguages, isoCode)
                if (index != -1) {
                    selections[index] = true
                }
            }
        }

        return selections
    }

    private fun openContentLanguagePicker() {
        val intent = Intent(activity, ContentLanguageActivity::class.java)
        intent.putStringArrayListExtra("BUNDLE_CONTENT_LANGUAGES", ArrayList(contentLanguageNames))
        // The picker returns the edited flags under BUNDLE_CONTENT_SELECTIONS.
        intent.putExtra("BUNDLE_CONTENT_SELECTIONS", contentSelections)
        intent.putExtra("BUNDLE_CONTENT_PRIMARY", contentPrimaryIndex)
        startActivityForResult(intent, contentRequestCode)
    }

    @CallbackKeep
    private fun setContentLanguages(selections: BooleanArray) {
        // A copy is stored before the request, so the local flags follow the picker result even if
        // posting fails.
        this.contentSelections = selections.copyOf()

        val fragment = ProfileTaskFragment.obtain(parentFragmentManager)
        val user = SessionManager.getInstance().user
        // The session user object is changed in place and then posted with the new codes.
        user.languages = buildSelectedIsoCodes(selections)
        fragment.postUser(
            user, true, createFragmentCallback("onSetContentLanguages").withArgs(selections)
        )
    }

    @CallbackKeep
    private fun onSetContentLanguages(selections: BooleanArray, response: DsApiResponse<DsApiUser>) {
        // Unlike the display flow, no progress dialog is shown here.
        val task = createFragmentCallback("setContentLanguages").withArgs(selections)

        if (handleApiErrors(false, null, task, response.error)) {
            return
        }

        if (!ApiLogger.isSuccess(response)) {
            val message = ErrorMessages.getErrorMessage(
                context, R.string.error_default, response.error
            )
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            return
        }

        if (settings.isLanguageSwitchAllowed()) {
            updateContentLanguageLabel()
        }
    }

    /**
     * Maps flag positions to contentLanguages codes and skips null codes, e.g. [true, false, true]
     * over codes en, fr, null gives ["en"]; the array must not be longer than contentLanguages.
     */
    private fun buildSelectedIsoCodes(languageSelections: BooleanArray): ArrayList<String> {
        val selections = ArrayList<String>()
        var index = 0
        for (isSelected in languageSelections) {
            if (isSelected) {
                val iso = contentLanguages[index].isoCode
                if (iso != null) {
                    selections.add(iso)
                }
            }
            ++index
        }

        return selections
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == displayRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A missing extra gives -1, and setUserLanguage runs only when the chosen index
                // differs from the current one.
                val newDisplayLanguagePrimaryLanguageIndex = data.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
                if (newDisplayLanguagePrimaryLanguageIndex != -1 && newDisplayLanguagePrimaryLanguageIndex != displayPrimaryIndex) {
                    setUserLanguage(newDisplayLanguagePrimaryLanguageIndex)
                }
            }
        } else if (requestCode == contentRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            val languageSelections = data.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
            if (languageSelections != null) {
                setContentLanguages(languageSelections)
            }
        }
    }
}
