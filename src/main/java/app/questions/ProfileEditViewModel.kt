/*
 * Backs a profile edit screen. On a background thread it builds an ordered list of ProfileField
 * rows from the session user and ProfileRepository: first name, last name, phone, optional
 * divisions, targets that allow user confirmation, time zone and publicly visible questions. It
 * then hands that list to a Listener on the UI handler. Fetch failures reach Listener.showError
 * with a retry that calls reload, which rebuilds everything from scratch. After an editor changes
 * a value, the matching update method rewrites that field, marks the model changed and reports the
 * field's position in the list. Every callback dereferences the listener, so setListener must run
 * before reload.
 */
package app.questions

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.customviews.DivisionsView
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment
import com.garlevio.android.voicestorm.profile.edit.ProfileQuestionFreeTextEditFragment
import com.garlevio.android.voicestorm.profile.edit.ProfileQuestionSelectEditFragment
import com.garlevio.android.voicestorm.profile.edit.TargetEditFragment
import com.garlevio.android.voicestorm.profile.edit.TimeZoneEditFragment
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiCommunitySettings
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums.ProfileQuestionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.enterprise.iamvz.R
import app.net.ApiLogger
import app.net.AppConfig
import app.net.SessionManager
import app.profile.ProfileDataRepository
import app.profile.ProfileRepository
import handler.UiHandlerProvider as UiHandler
import handler.UiHandlerProvider
import app.util.LanguageManager
import app.util.Utilities
import profile.ProfileField
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Open so the whole model can be subclassed. Constructor dependencies always come from
 * DefaultDependencies through the init block.
 */
open class ProfileEditViewModel : ViewModel() {
    /**
     * Assigned only by createProfileFields, so the getters and hasProfileChanges throw until the
     * first load has run.
     */
    private lateinit var firstNameField: MultiValueField
    private lateinit var lastNameField: MultiValueField
    private lateinit var phoneNumberField: MultiValueField

    /**
     * Stays null if divisions are disabled or the time zone fetch fails, and updateDivisions and
     * updateTimeZone then fail on their `!!`.
     */
    private var timeZoneField: TruncatedFragmentField? = null
    private var divisionsField: TruncatedFragmentField? = null
    /**
     * Each list also holds its fields inside profileFields, so update methods can find a field by
     * id without scanning unrelated rows. Each list is replaced only when its id fetch succeeds.
     */
    private var targetFields: MutableList<TruncatedFragmentField>? = null
    private var questionFields: MutableList<TruncatedFragmentField>? = null

    /**
     * Set true by updateDivisions, updateQuestionAnswers, updateTimeZone, and by
     * updateTargetFields when names differ. Read by isDirty.
     */
    private var changed = false
    private var questionsLoaded = false
    private var listener: Listener? = null
    /**
     * List order is display order, and positions in this list are the indices passed to
     * Listener.onFieldChanged.
     */
    private val profileFields = ArrayList<ProfileField>()
    private val executor: Executor = Executors.newCachedThreadPool()
    private lateinit var uiHandler: UiHandler
    private lateinit var stringProvider: StringProvider
    private lateinit var user: DsApiUser
    private lateinit var communityInfo: DsApiCommunitySettings
    private lateinit var settings: AppConfig

    /**
     * Reads user, settings and the string provider once, at construction. Later changes to the
     * session user are not seen unless setUser is called.
     */
    init {
        applyDependencies(DefaultDependencies())
    }


    private fun indexOfField(c: ProfileField): Int {
        return profileFields.indexOf(c)
    }

    /**
     * Returns the display strings for the user's current answer to a question. For select
     * questions it walks question.answers in their own order and keeps those whose id is among the
     * saved answer ids. For example, answers Red(1), Blue(2), Green(3) with saved ids {3, 1} give
     * ["Red", "Green"]. Free text yields a single string, and any other type yields an empty
     * array.
     */
    private fun getAnswerValues(question: DsApiProfileQuestion): Array<String> {
        when (question.question!!.questionType) {
            ProfileQuestionTypeEnum.SingleAnswer, ProfileQuestionTypeEnum.MultipleAnswer -> {
                val questionId = question.question!!.questionId
                val myAnswersIds = ProfileRepository.getProfileAnswerIds(questionId)
                // entries not overwritten by a matching answer keep their placeholder text
                val possibleAnswers = Array(myAnswersIds.size) { "it = $it" }
                // Next free slot. It only advances on a match, so matches are packed at the front.
                var index = 0
                for (possibleAnswer in question.answers!!) {
                    if (myAnswersIds.contains(possibleAnswer.answerId)) {
                        possibleAnswers[index++] = possibleAnswer.answer!!
                    }
                }
                return possibleAnswers
            }
            ProfileQuestionTypeEnum.FreeText -> {
                val questionId = question.question!!.questionId
                return arrayOf(ProfileRepository.getProfileAnswerText(questionId))
            }
            else -> return Array(0) {""}
        }
    }

    /**
     * Flattens the subscribed targets under a definition into one list, starting from its direct
     * children; the definition's own name is never included.
     */
    private fun getTargetNames(info: DsApiTargetDefinitionInfo): ArrayList<String> {
        val names = ArrayList<String>()
        return collectTargetNames(info.childTargets, names)
    }

    /**
     * Walks depth-first, in pre-order, appending into the shared names list and returning it. A
     * child is visited even when its parent is not subscribed, so unsubscribed A with subscribed
     * child B yields [B].
     */
    private fun collectTargetNames(list: List<DsApiTargetInfo>?, names: ArrayList<String>): ArrayList<String> {
        if (list == null) {
            return names
        }

        for (targetInfo in list) {
            if (ProfileRepository.isTargetSubscribed(targetInfo.id)) {
                names.add(targetInfo.name!!)
            }

            // Recursion depth equals the nesting depth of the target tree.
            collectTargetNames(targetInfo.childTargets, names)
        }
        return names
    }

    private fun getString(@StringRes resId: Int): String {
        return stringProvider.getString(resId)
    }

    /**
     * Order matters only in that every lateinit here must be set before createProfileFields reads
     * them.
     */
    private fun applyDependencies(c: Dependencies) {
        setUser(c.user)
        settings = c.settings
        communityInfo = c.communitySettings
        uiHandler = c.uiHandler
        stringProvider = c.stringProvider
    }

    /**
     * Builds the three editable text fields and appends them first, so they always occupy indices
     * 0 to 2 of profileFields. Each uses its label's string resource id as its field id.
     */
    private fun createProfileFields() {
        firstNameField = MultiValueField(
            getString(R.string.profile_edit_first_name),
            *arrayOf(user!!.firstName!!))
        firstNameField.setId(R.string.profile_edit_first_name.toLong())
        firstNameField.setRequired(true)
        // Name editing is allowed only when the community settings permit it, while the field
        // stays required.
        firstNameField.isEnabled = communityInfo.enableMemberEditName
        addField(firstNameField)

        lastNameField = MultiValueField(
            getString(R.string.profile_edit_last_name),
            *arrayOf(user!!.lastName!!))
        lastNameField.setId(R.string.profile_edit_last_name.toLong())
        lastNameField.setRequired(true)
        lastNameField.isEnabled = communityInfo.enableMemberEditName
        addField(lastNameField)

        // A missing phone object or missing primary number both become an empty value rather than
        // null.
        phoneNumberField = MultiValueField(
            getString(R.string.profile_field_phone_number),
            *arrayOf(if(user!!.phoneNumber == null || user!!.phoneNumber!!.primaryNumber == null) "" else user!!.phoneNumber!!.primaryNumber!!))
        phoneNumberField.setId(R.string.profile_field_phone_number.toLong())
        phoneNumberField.setLimit(3)
        addField(phoneNumberField)
    }

    /**
     * Runs on an executor thread. Holding the model's lock keeps two reloads from interleaving
     * their clear and add calls on profileFields.
     */
    @Synchronized
    private fun loadProfile() {
        // Starting empty means a retry after a failure rebuilds every row rather than appending
        // duplicates.
        profileFields.clear()
        questionsLoaded = false

        createProfileFields()

        //Divisions title
        if (settings.settings.enableDivisions) {
            // The divisions row appears only when the feature is on and the fetched divisions
            // contain entries according to DivisionsView.
            if (DivisionsView.hasDivisions(ProfileDataRepository.getDivisionsResponse().result)) {
                val divisions = user!!.divisions
                if (divisions != null) {
                    // show current selected values
                    val divisionValues = Array(divisions.size) { "it = $it" }
                    for (index in divisions.indices) {
                        divisionValues[index] = divisions[index].name!!
                    }
                    divisionsField = TruncatedFragmentField(
                        getString(R.string.profile_field_divisions),
                        *divisionValues)
                } else {
                    // With no divisions list on the user, the row is shown with one empty value.
                    divisionsField = TruncatedFragmentField(
                        getString(R.string.profile_field_divisions),
                        "")
                }

                divisionsField!!.setFragmentClass(DivisionsFragment::class.java)
                divisionsField!!.setId(R.string.profile_field_divisions.toLong())
                addField(divisionsField)
            }
        }

        // find my targets and add them
        val targetDefinitionIdsInOrderResponse = ProfileRepository.fetchTargetIds(user!!.id)
        // Only a successful id list creates targetFields. Target ids are processed in the returned
        // order, which becomes row order.
        if (ApiLogger.isSuccessful(targetDefinitionIdsInOrderResponse)) {
            targetFields = ArrayList()
            for(eachTargetId in targetDefinitionIdsInOrderResponse.result!!) {
                var targetDefinitionInfo = ProfileRepository.getTargetDefinition(eachTargetId)!!
                // Skipped definitions get no field, so updateTargetFields ignores their ids.
                if(!targetDefinitionInfo.getUserConfirmation) continue  // not allowed to show in profile

                val targetNames = getTargetNames(targetDefinitionInfo)
                val targetField = TruncatedFragmentField(targetDefinitionInfo.name!!, *targetNames.toTypedArray<String>())
                targetField.setId(targetDefinitionInfo.id)
                targetField.setFragmentClass(TargetEditFragment::class.java)
                addField(targetField)
                targetFields!!.add(targetField)
            }
        } else {
            // Returns early, so the time zone and question rows are not built, questionsLoaded
            // stays false and onFieldsReady is not sent. The listener only gets the error and its
            // retry.
            uiHandler.post { showTargetDefinitionError(targetDefinitionIdsInOrderResponse) }
            return
        }

        //Time zone title
        val responseTimeZones = ProfileRepository.fetchTimeZones2(user!!.timeZone!!)
        // Unlike the other fetches, a time zone failure only posts an error. Loading continues
        // without the time zone row, and onFieldsReady still follows.
        if (ApiLogger.isSuccessful(responseTimeZones)) {
            timeZoneField = TruncatedFragmentField(getString(R.string.profile_field_time_zone),
                              ProfileRepository.timeZone.fullName!!)
            timeZoneField!!.setFragmentClass(TimeZoneEditFragment::class.java)
            timeZoneField!!.setId(R.string.profile_field_time_zone.toLong())
            addField(timeZoneField)
        } else {
            uiHandler.post { showTimeZoneError(responseTimeZones) }
        }

        //Load profile questions
        val profileQuestionIdsInOrderResponse = ProfileRepository.fetchProfileQuestionIds(user!!.id)
        if (ApiLogger.isSuccessful(profileQuestionIdsInOrderResponse)) {
            questionFields = ArrayList()
            for (eachProfileQuestionId in profileQuestionIdsInOrderResponse.result!!) {
                val dsApiProfileQuestion = ProfileRepository.getProfileQuestion(eachProfileQuestionId)!!
                val question = dsApiProfileQuestion.question!!
                // Hidden questions get no row, so updateQuestionAnswers finds no field for their
                // ids.
                if (!question.isPubliclyVisible) continue  // not allowed to show in profile
                val answerValues = getAnswerValues(dsApiProfileQuestion)
                val answersField = TruncatedFragmentField(question.name!!, *answerValues)
                // Free-text questions open the text editor; all other types, including any without
                // select answers, open the select editor.
                val fragmentClass = if (question.questionType === ProfileQuestionTypeEnum.FreeText) {
                    ProfileQuestionFreeTextEditFragment::class.java
                } else {
                    ProfileQuestionSelectEditFragment::class.java
                }
                answersField.setFragmentClass(fragmentClass)
                answersField.setMaxLength(150)
                // The question id becomes the field id, which updateQuestionAnswers and the
                // editors use to find this row again.
                answersField.setId(question.questionId)
                addField(answersField)
                questionFields!!.add(answersField)
            }
        } else {
            uiHandler.post { showQuestionError(profileQuestionIdsInOrderResponse) }
            return
        }
        // Reached only when target ids and question ids both loaded.
        questionsLoaded = true

        // Posted so the listener sees the finished list on the UI handler's thread.
        uiHandler.post { notifyFieldsLoaded() }
    }

    private fun showTargetDefinitionError(targetDefinitionIdsInOrderResponse: DsApiResponse<*>) {
        // The retry runnable reruns the whole load, not just the failed request. The same holds
        // for the time zone and question errors below.
        listener!!.showError(targetDefinitionIdsInOrderResponse, Runnable { onTargetRetry() })
    }

    private fun onTargetRetry() {
        reload()
    }

    private fun showTimeZoneError(responseTimeZones: DsApiResponse<*>) {
        listener!!.showError(responseTimeZones, Runnable { onTimeZoneRetry() })
    }

    private fun onTimeZoneRetry() {
        reload()
    }

    private fun showQuestionError(profileQuestionIdsInOrderResponse: DsApiResponse<*>) {
        listener!!.showError(profileQuestionIdsInOrderResponse, Runnable { onQuestionRetry() })
    }

    private fun onQuestionRetry() {
        reload()
    }

    private fun notifyFieldsLoaded() {
        listener!!.onFieldsReady(profileFields)
    }

    /**
     * Fills both outputs together so names keep list order while ids lose order and duplicates.
     */
    private fun addDivisionNameAndId(
        divisionNames: ArrayList<String>, divisionIds: HashSet<Long>,
        division: DsApiDivision
    ) {
        divisionNames.add(division.name!!)
        val divisionId: Long = division.divisionId
        divisionIds.add(divisionId)
    }

    /**
     * Null fields, such as an unset timeZoneField, are silently dropped, so the row is simply
     * absent.
     */
    private fun addField(profileField: ProfileField?) {
        if (profileField != null) {
            profileFields.add(profileField)
        }
    }

    fun getFirstNameField(): MultiValueField {
        return firstNameField!!
    }

    fun getLastNameField(): MultiValueField {
        return lastNameField!!
    }

    fun getPhoneNumberField(): MultiValueField {
        return phoneNumberField!!
    }

    /**
     * Unchecked cast of the repository's shared error stream. The caller must treat its element
     * type as ConsumableEvent of DsApiError.
     */
    fun getErrors(): MutableLiveData<ProfileRepository.ConsumableEvent<DsApiError>> {
        @Suppress("UNCHECKED_CAST") return ProfileRepository.errorData as MutableLiveData<ProfileRepository.ConsumableEvent<DsApiError>>
    }

    /**
     * Returns the live backing list, not a copy, so a concurrent reload can change it while it is
     * being read.
     */
    fun getFields(): List<ProfileField> {
        return profileFields
    }

    fun getUserLiveData(): LiveData<DsApiUser> {
        return ProfileRepository.userData
    }

    fun getProfileLiveData(): LiveData<DsApiProfile> {
        return ProfileRepository.profileData
    }

    fun getUser(): DsApiUser {
        return user
    }

    /**
     * Only MultiValueField rows are checked, so changes to divisions, targets, time zone or
     * questions never make this true.
     */
    fun hasChangedFields(): Boolean {
        var i = 0
        val size = profileFields.size
        while (i < size) {
            val profileField: ProfileField = profileFields[i]
            if (profileField is MultiValueField) {
                val multiValueField: MultiValueField? =
                    profileField as MultiValueField?
                if (multiValueField!!.isChanged) {
                    return true
                }
            }
            i++
        }
        return false
    }

    fun isQuestionsLoaded(): Boolean {
        return questionsLoaded
    }

    /**
     * Unlike hasChangedFields, this only considers the three fixed text fields, via their getters.
     */
    fun hasProfileChanges(): Boolean {
        return getFirstNameField().isChanged ||
                getLastNameField().isChanged ||
                getPhoneNumberField().isChanged
    }

    /**
     * Combines the flag set by the fragment-based update methods with phone changes. Name edits
     * alone do not count.
     */
    fun isDirty(): Boolean {
        return changed || getPhoneNumberField().isChanged
    }

    fun reload() {
        // Loads asynchronously; results and errors reach the listener later through uiHandler.
        executor.execute { loadProfile() }
    }

    /**
     * Starts from the current session user rather than the user held here, replacing only names
     * and phone. A null phone still produces a DsApiPhoneNumber wrapping null.
     */
    fun saveNameAndPhone( firstName: String?, lastName: String?, phoneNumber: String?) {
        val updatedUser: DsApiUser =  SessionManager.getInstance().user.copy(
            firstName = firstName,
            lastName = lastName,
            phoneNumber = DsApiPhoneNumber(phoneNumber)
        )
        ProfileRepository.updateUser(updatedUser)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setUser(user: DsApiUser) {
        this.user = user
    }

    /**
     * Saves the chosen divisions plus every member-hidden division already on the session user.
     * For example, choosing [A] when the user has hidden H saves [A, H]. Hidden divisions are
     * appended after the chosen ones, and the session user's divisions must be non-null.
     */
    fun saveDivisions(divisions: Collection<DsApiDivision>) {
        val newElementSet = ArrayList<DsApiDivision>(divisions)
        var newUser = Utilities.deepCopy(SessionManager.getInstance().user)
        for(eachDivision in newUser!!.divisions!!) {
            if(eachDivision.memberHidden) {
                // hidden divisions are kept as they are
                newElementSet.add(eachDivision)
            }
        }

        newUser.divisions = newElementSet
        ProfileRepository.saveUser(newUser!!)
    }

    /**
     * Requires a loaded divisions row. Shows the chosen names in the given order, notifies the
     * listener with the row's position, and returns the chosen ids for the caller.
     */
    fun updateDivisions(divisions: List<DsApiDivision>): Set<Long> {
        changed = true

        val selectedDivisionNames = ArrayList<String>()
        val selectedDivisionIds = HashSet<Long>()
        Utilities.forEachElement(
            divisions
        ) { division -> addDivisionNameAndId(selectedDivisionNames, selectedDivisionIds, division) }

        divisionsField!!.setValues(selectedDivisionNames)
        val index = indexOfField(divisionsField!!)
        listener!!.onFieldChanged(index, divisionsField!!)
        return selectedDivisionIds
    }

    /**
     * Only the first field whose id matches is refreshed. Unknown or hidden question ids change
     * nothing, including the changed flag.
     */
    fun updateQuestionAnswers(id: Long) {
        for (eachQuestionField in questionFields!!) {
            if (eachQuestionField.getId() != id) continue
            changed = true
            val questionField = eachQuestionField!!
            val question = ProfileRepository.getProfileQuestion(id)!!
            var answerValues: Array<String>? = getAnswerValues(question)
            var somethingAnswers = answerValues!!.asList()
            questionField.setValues(somethingAnswers)
            val i = indexOfField(questionField)
            listener!!.onFieldChanged(i, questionField)
            break
        }
    }

    /**
     * Unlike the other update methods, this sets changed and notifies only when the recomputed
     * subscribed names differ from what the row shows.
     */
    fun updateTargetFields(id: Long) {
        for (eachTargetField in targetFields!!) {
            if (eachTargetField.getId() != id) continue  // not the one we're looking for

            // find the newly chosen target and update the field associated
            val targetDefinitionInfo = ProfileRepository.getTargetDefinition(id)!!

            val previousTargetNames = eachTargetField.getValues()
            val newTargetNames = getTargetNames(targetDefinitionInfo)
            // Compared with equals, so the same names in a different order count as a change.
            if(previousTargetNames != newTargetNames) {
                eachTargetField.setValues(newTargetNames)
                changed = true
                val index = indexOfField(eachTargetField)
                listener!!.onFieldChanged(index, eachTargetField)
            }
            break // we found the one we want
        }
    }

    /**
     * Shows the new zone's id as the row value, and sets changed even if the zone is the same.
     */
    fun updateTimeZone(newTimeZone: DsApiTimeZone) {
        changed = true
        val timeZoneField: TruncatedFragmentField? = timeZoneField
        val values = arrayOf(newTimeZone.id!!)
        timeZoneField!!.setValues(values.asList())
        val index = indexOfField(timeZoneField)
        listener!!.onFieldChanged(index, timeZoneField)
    }

    /**
     * A no-op listener replaces the old one so callbacks posted by an unfinished reload cannot
     * reach a destroyed screen or hit a null listener.
     */
    public override fun onCleared() {
        listener = NoOpListener()
        super.onCleared()
    }

    /**
     * Only MultiValueField rows can block saving, so fragment-based rows are never checked.
     */
    fun allRequiredFieldsFilled(): Boolean {
        for (eachField in profileFields) {
            if (eachField is MultiValueField) {
                if (eachField.isMissingRequired) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns the localized message only when the field is both required and missing a value;
     * otherwise null.
     */
    fun getRequiredError(profileField: MultiValueField): String? {
        if (profileField.isMissingRequired) {
            if (profileField.isRequired) {
                return getString(R.string.profile_field_required)
            }
        }
        return null
    }

    /**
     * Lets tests or subclasses supply the UI handler, user, settings and strings instead of the
     * app singletons.
     */
    interface Dependencies {
        val uiHandler: UiHandler
        val user: DsApiUser
        val communitySettings: DsApiCommunitySettings
        val stringProvider: StringProvider
        val settings: AppConfig
    }

    /**
     * Each getter reads its singleton anew on every access. The model reads each only once, in
     * applyDependencies.
     */
    class DefaultDependencies : Dependencies {
        override val uiHandler: UiHandler
            get() = UiHandlerProvider.getInstance()
        override val user: DsApiUser
            get() = SessionManager.getInstance().user
        override val communitySettings: DsApiCommunitySettings
            get() = AppConfig.getInstance().settings
        override val stringProvider: StringProvider
            get() = AppStringProvider
        override val settings: AppConfig
            get() = AppConfig.getInstance()
    }

    interface StringProvider {
        fun getString(@StringRes resId: Int): String
    }

    /**
     * Builds a configuration context for LanguageManager's current locale on every call, so
     * strings follow an in-app language choice rather than only the system locale.
     */
    object AppStringProvider : StringProvider {
        override fun getString(@StringRes resId: Int): String {
            val app = VoiceStormApp.appContext
            val localizedContext = app.createConfigurationContext(
                Configuration(
                    VoiceStormApp.appContext.resources.configuration
                ).apply {
                    setLocale(LanguageManager.getCurrentLocale())
                }
            )
            return localizedContext.getString(resId)
        }
    }

    /**
     * Swallows every callback and is installed by onCleared.
     */
    open class NoOpListener : Listener {
        override fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable) {}
        override fun onFieldsReady(profileFields: List<ProfileField>) {}
        override fun onFieldChanged(index: Int, profileField: ProfileField) {}
    }

    /**
     * Receives load errors with a retry runnable, the full field list once loading completes, and
     * single-row changes by index in that list.
     */
    interface Listener {
        fun showError(errorResponse: DsApiResponse<*>, errorForThisTask: Runnable)
        fun onFieldsReady(profileFields: List<ProfileField>)
        fun onFieldChanged(index: Int, profileField: ProfileField)
    }

}
