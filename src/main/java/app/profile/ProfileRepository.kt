/*
 * Keeps a single shared store of the signed-in user, viewed profiles, profile questions,
 * subscription targets and time zones, and reaches the API in two ways. The load, update, save and
 * refresh entry points only enqueue background tasks, and those tasks report back by posting into
 * the userData, profileData and errorData LiveData fields. The @WorkerThread methods call the API
 * directly on the caller's thread, fill the injected caches and return the response. init must
 * assign the caches and API methods before any of them is touched, and the object's own init block
 * does this with the default providers.
 */
package app.profile

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import app.cache.ExpiringMap
import app.net.ApiLogger
import app.net.DsApiMethods
import app.net.DsApiRequests.getUserWithIncludes
import app.net.DsApiRequests.getUserProfile
import app.net.SessionManager
import app.ui.ApiRequestTask
import app.ui.DeferredAction
import app.user.UserUpdateApi
import app.util.Utilities
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo
import com.garlevio.dsapi.v1.type.DsApiTargetInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZone
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate

/**
 * Extends DeferredAction, and its perform() empties all four caches.
 */
object ProfileRepository : DeferredAction() {
    val userData = MutableLiveData<DsApiUser>()
    val profileData = MutableLiveData<DsApiProfile>()
    /**
     * Errors are wrapped so that each one is read only once. A second read of the same event
     * returns null.
     */
    val errorData = MutableLiveData<ConsumableEvent<DsApiError?>>()
    private lateinit var profileQuestionsCache: ProfileQuestionsCache
    private lateinit var targetInfoCache: TargetInfoCache
    private lateinit var timeZoneCache: TimeZoneCache
    /**
     * Keyed by profile id. ProfileFetchTask fills it on success, and changeUserTimeZone edits the
     * entry it finds there.
     */
    val profileCache = ExpiringMap<Long, DsApiProfile>()
    private lateinit var dsApiMethods: DsApiMethods

    /**
     * Runs on the object's first access, so the lateinit fields are set before any method runs. A
     * later call to init(provider) replaces them, for example with test doubles.
     */
    init {
        init(DependencyProviders.default)
    }

    open class ConsumableEvent<T>(private val content: T) {
        private var consumed: Boolean = false

        /**
         * The first call returns the content and marks the event consumed. Every later call
         * returns null, even when the content itself was non-null.
         */
        fun getContent(): T? {
            return if (consumed) {
                null
            } else {
                consumed = true
                content
            }
        }
    }

    private fun isSuccess(response: DsApiResponse<*>): Boolean {
        return ApiLogger.isSuccess(response)
    }

    private fun enqueueProfileLoad(profileId: Long) {
        VoiceStormApp.appContext.jobManager.enqueue(ProfileFetchTask(profileId))
    }

    fun refreshUserInfo() {
        VoiceStormApp.appContext.jobManager.enqueue(UserRefreshTask())
    }

    fun loadProfile(profileId: Long) {
        enqueueProfileLoad(profileId)
    }

    fun updateUser(user: DsApiUser) {
        VoiceStormApp.appContext.jobManager.enqueue(UserUpdateTask(user))
    }

    fun loadUser(userId: Long) {
        VoiceStormApp.appContext.jobManager.enqueue(UserFetchTask(userId))
    }

    /**
     * Differs from updateUser only in the third argument it passes to UserUpdateApi.save (true
     * here, false there).
     */
    fun saveUser(user: DsApiUser) {
        VoiceStormApp.appContext.jobManager.enqueue(UserSaveTask(user))
    }

    /**
     * Both getters ask the cache again on each read, so they reflect the latest
     * setSelectedTargetIds or setTimeZone call.
     */
    val selectedTargetIds get() = targetInfoCache.getSelectedTargetIds()
    val timeZone get() = timeZoneCache.currentTimeZone()

    @WorkerThread
    private fun fetchTimeZones(userTimeZoneId: String): DsApiResponse<TimeZoneCache> {
        // The network is touched only when the cache reports expiry. A failed fetch leaves the
        // cache unchanged, and the method still returns it wrapped.
        if (timeZoneCache.isExpired()) {
            val zonesResponse = dsApiMethods.fetchTimeZones()
            if (isSuccess(zonesResponse)) {
                timeZoneCache.putTimeZones(zonesResponse.result!!)
                // Picks the first zone whose id equals the user's, using a null-tolerant
                // comparison. If none matches, the current zone stays as it was.
                val timeZone = zonesResponse.result!!.timeZones!!.firstOrNull {
                    Utilities.equalsNullSafe(it.id, userTimeZoneId)
                }
                if (timeZone != null) {
                    timeZoneCache.setTimeZone(timeZone)
                }
            }
        }
        return DsApiResponse(timeZoneCache)
    }

    @WorkerThread
    fun fetchTimeZones2(userTimeZoneId: String): DsApiResponse<DsApiTimeZones> {
        val timeZonesResponse = fetchTimeZones(userTimeZoneId)
        // Converts the cache wrapper into the bare zone list. Otherwise it copies the error and
        // exception over unchanged.
        return if (isSuccess(timeZonesResponse)) {
            DsApiResponse(timeZonesResponse.result!!.getTimeZones())
        }
        else {
            DsApiResponse(timeZonesResponse.error, timeZonesResponse.exception)
        }
    }

    @WorkerThread
    fun fetchProfileQuestions(userId: Long): DsApiResponse<ProfileQuestionsCache> {
        if (profileQuestionsCache.isExpired()) {    // Update cached profile questions.
            // Items are cleared before the request, so if it fails the cache is left empty. The
            // setRequireUpdate(false) at the end is then never reached.
            profileQuestionsCache.clearItems()
            val questionsResponse = dsApiMethods.fetchProfileQuestions()
            if (!isSuccess(questionsResponse)) {
                return DsApiResponse(questionsResponse.error, questionsResponse.exception)
            }
            // Loads the question definitions first, then merges in this user's answers with
            // putQuestions. Both requests must succeed before the cache is marked up to date.
            for (question in questionsResponse.result!!.profileQuestions!!) {
                profileQuestionsCache.putQuestion(question)
            }
            val answersResponse = dsApiMethods.fetchUserProfileQuestions(userId)
            if (!isSuccess(answersResponse)) {
                return DsApiResponse(answersResponse.error, answersResponse.exception)
            }
            profileQuestionsCache.putQuestions(answersResponse.result!!.profileQuestions!!)
            profileQuestionsCache.setRequireUpdate(false)
        }
        return DsApiResponse(profileQuestionsCache)
    }

    @WorkerThread
    fun fetchProfileQuestionIds(userId: Long): DsApiResponse<List<Long>> {
        // Refills the question cache only when it has expired, and passes on a failed refill as an
        // error response.
        if (profileQuestionsCache.isExpired()) {
            val response = fetchProfileQuestions(userId)
            if (!isSuccess(response)) {
                return DsApiResponse(response.error, response.exception)
            }
        }
        return DsApiResponse(profileQuestionsCache.getQuestionIds())
    }

    fun getProfileQuestion(questionId: Long): DsApiProfileQuestion? {
        return profileQuestionsCache.getQuestion(questionId)
    }

    /**
     * When the profile has no stored answers, this returns an empty set, and getProfileAnswerText
     * returns an empty string.
     */
    fun getProfileAnswerIds(profileId: Long): Set<Long> {
        return if (profileQuestionsCache.hasAnswers(profileId)) {
            profileQuestionsCache.getAnswerIds(profileId)
        } else {
            emptySet()
        }
    }

    fun getProfileAnswerText(profileId: Long): String {
        return if (profileQuestionsCache.hasAnswers(profileId)) {
            profileQuestionsCache.getAnswerText(profileId)
        } else {
            ""
        }
    }

    @WorkerThread
    fun updateSubscribedTargets(userId: Long, definitionId: Long, subscribedTargetIds: MutableList<Long>): DsApiResponse<DsApiSuccess> {
        // Sends only this definition's id, and changes the local selection only when the server
        // accepts the change.
        val userTargetsResponse = dsApiMethods.updateSubscribedTargets(userId, subscribedTargetIds, listOf(definitionId))
        if (isSuccess(userTargetsResponse)) {
            // Every selected id must have target info cached, because the !! below throws for an
            // unknown id.
            val selectedTargets = ArrayList(selectedTargetIds)

            // Remove all targets for this definition.
            var index = 0
            while (index < selectedTargets.size) {
                val target = getTargetInfo(selectedTargets[index])!!
                if (target.definitionId == definitionId) {
                    // Decrementing after removeAt cancels the increment below, so the next
                    // element, now shifted into this slot, is checked too. Example: with [5, 7,
                    // 9], where 5 and 7 belong to the definition, index 0 removes 5, then removes
                    // 7, then keeps 9, leaving [9] before the new ids are appended.
                    selectedTargets.removeAt(index--)
                }
                index++
            }
            // Append new subscribed targets.
            selectedTargets.addAll(subscribedTargetIds)
            targetInfoCache.setSelectedTargetIds(selectedTargets)
        }
        return userTargetsResponse
    }

    @WorkerThread
    fun fetchTargetInfo(userId: Long): DsApiResponse<TargetInfoCache> {
        if (targetInfoCache.isExpired()) {
            // Resets the cache before refetching. Definitions are loaded first and the user's
            // targets second, and an early return on either failure skips setRequireUpdate(false).
            targetInfoCache.reset()
            val definitionsResponse = dsApiMethods.fetchTargetDefinitions(null)
            if (!isSuccess(definitionsResponse)) {
                return DsApiResponse(definitionsResponse.error, definitionsResponse.exception)
            }
            for (definition in definitionsResponse.result!!.definitions!!) {
                targetInfoCache.putDefinition(definition)
            }
            val userTargetsResponse = dsApiMethods.fetchUserTargets(userId)
            if (!isSuccess(userTargetsResponse)) {
                return DsApiResponse(userTargetsResponse.error, userTargetsResponse.exception)
            }
            targetInfoCache.putTargets(userTargetsResponse.result!!.targets!!)
            targetInfoCache.setRequireUpdate(false)
        }
        return DsApiResponse(targetInfoCache)
    }

    @WorkerThread
    fun fetchTargetIds(userId: Long): DsApiResponse<List<Long>> {
        // Reloads through fetchTargetInfo only when the cache has expired, then reads ids from
        // whatever the cache holds.
        if (targetInfoCache.isExpired()) {
            val targetsResponse = fetchTargetInfo(userId)
            if (!isSuccess(targetsResponse)) {
                return DsApiResponse(targetsResponse.error, targetsResponse.exception)
            }
        }
        return DsApiResponse(targetInfoCache.getTargetIds())
    }

    fun getTargetDefinition(definitionId: Long): DsApiTargetDefinitionInfo? {
        return targetInfoCache.getDefinition(definitionId)
    }

    fun getTargetInfo(targetId: Long): DsApiTargetInfo? {
        return targetInfoCache.getTarget(targetId)
    }

    fun isTargetSubscribed(targetId: Long): Boolean {
        return targetInfoCache.isSubscribed(targetId)
    }

    fun getTargetIdsForDefinition(definitionId: Long): List<Long> {
        val targetIds = ArrayList<Long>()
        for (targetId in selectedTargetIds) {
            // Has the same precondition as updateSubscribedTargets: every selected id needs cached
            // target info, or !! throws.
            val target = targetInfoCache.getTarget(targetId)!!
            if (target.definitionId == definitionId) {
                targetIds.add(targetId)
            }
        }
        return targetIds
    }

    @WorkerThread
    fun changeUserTimeZone(user: DsApiUser, newTimeZone: DsApiTimeZone): DsApiResponse<DsApiUser> {
        // The change is sent on a deep copy, so the caller's user object changes only after the
        // server accepts it.
        val userCopy = Utilities.deepCopy(user)
        userCopy.timeZone = newTimeZone.id
        val updateResult = UserUpdateApi.update(userCopy)
        if (isSuccess(updateResult)) {
            timeZoneCache.setTimeZone(newTimeZone)
            user.timeZone = newTimeZone.id
            val profile = profileCache.getItem(user.id)
            // Also patches the cached profile for this user, but only in its first Email detail. A
            // missing profile or detail is skipped through the safe calls.
            profile?.details?.firstOrNull { it.type == DsApiEnums.UserDetailsTypeEnum.Email }?.timeZone = newTimeZone.id
        }
        return updateResult
    }

    @WorkerThread
    fun answerProfileQuestion(questionId: Long, answerId: Long, answer: String): DsApiResponse<DsApiProfileQuestion> {
        // Sends a single answer with both the answer id and the free text.
        val answerUpdate = DsApiUserQuestionAnswerUpdate()
        answerUpdate.answerId = answerId
        answerUpdate.freeText = answer

        // The answers are the signed-in member's.
        val answerQuestionResult = dsApiMethods.submitAnswers(SessionManager.getInstance().userId, listOf(answerUpdate))
        if (isSuccess(answerQuestionResult)) {
            // The whole returned question list goes into the cache, and then the method searches
            // it for the requested question id. If there is no match, it falls through and returns
            // the response's error and exception.
            profileQuestionsCache.putQuestions(answerQuestionResult.result!!.profileQuestions!!)
            for (question in answerQuestionResult.result!!.profileQuestions!!) {
                if (question.question!!.questionId == questionId) {
                    return DsApiResponse(question)
                }
            }
        }
        return DsApiResponse(answerQuestionResult.error, answerQuestionResult.exception)
    }

    @WorkerThread
    fun answerProfileQuestions(questionId: Long, answerIds: List<Long>): DsApiResponse<DsApiUserProfileQuestions> {
        // Builds one update per answer id, in the given order, with only answerId set. The array
        // is then spread into a list for submitAnswers.
        val answerUpdates = Array(answerIds.size) { DsApiUserQuestionAnswerUpdate() }
        var index = 0
        while (index < answerIds.size) {
            answerUpdates[index].answerId = answerIds[index]
            ++index
        }
        val answerQuestionsResult = dsApiMethods.submitAnswers(SessionManager.getInstance().userId, listOf(*answerUpdates))
        if (isSuccess(answerQuestionsResult)) {
            profileQuestionsCache.putQuestions(answerQuestionsResult.result!!.profileQuestions!!)
        }
        return answerQuestionsResult
    }

    /**
     * Clears the caches but leaves the LiveData values and the lateinit references in place.
     */
    override fun perform() {
        // Drop every cached profile, question, target and time zone.
        profileCache.clear()
        profileQuestionsCache.clear()
        targetInfoCache.clear()
        timeZoneCache.clear()
    }

    fun init(dependencyProvider: ProfileDependencyProvider) {
        profileQuestionsCache = dependencyProvider.getProfileQuestionsCache()
        targetInfoCache = dependencyProvider.getTargetInfoCache()
        timeZoneCache = dependencyProvider.getTimeZoneCache()
        dsApiMethods = dependencyProvider.getDsApiMethods()

        // Flags all three injected caches as needing an update, so each new provider starts out
        // stale.
        profileQuestionsCache.setRequireUpdate(true)
        targetInfoCache.setRequireUpdate(true)
        timeZoneCache.setRequireUpdate(true)
    }

    /**
     * Compares ids only, tolerating null ids, against the zone the time zone cache currently
     * holds.
     */
    fun isCurrentTimeZone(timeZone: DsApiTimeZone): Boolean {
        return Utilities.equalsNullSafe(timeZone.id, timeZoneCache.currentTimeZone().id)
    }

    /**
     * The fetched response's result goes into profileCache and profileData on success. On failure
     * only its error is posted, wrapped as a one-shot event.
     */
    private class ProfileFetchTask(
        private val profileId: Long
    ) : ApiRequestTask<DsApiProfile>() {
        override fun fetchResponse(): DsApiResponse<DsApiProfile> {
            val response = getUserProfile(profileId)
            ApiLogger.logResponse("ProfileTaskFragment", "getProfile", response)
            return response
        }

        override fun onFailure() {
            errorData.postValue(ConsumableEvent(response.error))
        }

        override fun onSuccess() {
            // Stores the result even when it is null. postValue lets this run off the main thread,
            // and if several posts happen before the main thread runs, observers see only the
            // last.
            profileCache.put(profileId, response.result)
            profileData.postValue(response.result)
        }
    }

    private class UserSaveTask(
        private val user: DsApiUser
    ) : ApiRequestTask<UserUpdateResult>() {
        override fun fetchResponse(): DsApiResponse<UserUpdateResult> {
            // The save result is wrapped as a successful response. The real outcome is the inner
            // updated-user response that onSuccess checks.
            return DsApiResponse(UserUpdateApi.save(user, false, true))
        }

        override fun onFailure() {
            TODO("not implemented")
        }

        /**
         * Posts the updated user, or its error as a one-shot event.
         */
        override fun onSuccess() {
            response.result!!.getUpdatedUserResponse().let {
                if (ApiLogger.isSuccess(it)) {
                    userData.postValue(it.result)
                } else {
                    errorData.postValue(ConsumableEvent(it.error))
                }
            }
        }

    }

    /**
     * Same flow as UserSaveTask, with false as save's third argument.
     */
    private class UserUpdateTask(
        private val user: DsApiUser
    ) : ApiRequestTask<UserUpdateResult>() {
        override fun fetchResponse(): DsApiResponse<UserUpdateResult> {
            return DsApiResponse(UserUpdateApi.save(user, false, false))
        }

        override fun onFailure() {
            TODO("not implemented")
        }

        override fun onSuccess() {
            response.result!!.let { result ->
                result.getUpdatedUserResponse().let {
                    if (ApiLogger.isSuccess(it)) {
                        userData.postValue(it.result)
                    } else {
                        errorData.postValue(ConsumableEvent(it.error))
                    }
                }
            }
        }
    }

    private class UserRefreshTask : ApiRequestTask<UserUpdateResult>() {
        override fun fetchResponse(): DsApiResponse<UserUpdateResult> {
            // No user is passed, and onSuccess reads getCurrentUserResponse rather than the
            // updated-user response.
            return DsApiResponse(UserUpdateApi.save(null, false, false))
        }

        /**
         * Failures of the outer task post nothing, so observers of errorData are not told.
         */
        override fun onFailure() {
            // no-op
        }

        override fun onSuccess() {
            response.result!!.let { result ->
                result.getCurrentUserResponse().let {
                    if (ApiLogger.isSuccess(it)) {
                        userData.postValue(it.result)
                    } else {
                        errorData.postValue(ConsumableEvent(it.error))
                    }
                }
            }
        }

    }

    private class UserFetchTask(
        private val userId: Long
    ) : ApiRequestTask<DsApiUser>() {
        override fun fetchResponse(): DsApiResponse<DsApiUser> {
            // Passes 3 as the include argument. The response is logged under the
            // "ProfileTaskFragment" tag before it is returned.
            val response = getUserWithIncludes(userId, 3)
            ApiLogger.logResponse("ProfileTaskFragment", "getUser", response)
            return response
        }

        override fun onFailure() {
            errorData.postValue(ConsumableEvent(response.error))
        }

        override fun onSuccess() {
            userData.postValue(response.result)
        }
    }

}
