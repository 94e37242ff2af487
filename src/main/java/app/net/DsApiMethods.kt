/*
 * Wraps the profile, time-zone and target requests in overridable instance methods, so callers
 * depend on an object rather than on static calls. Each method but one hands its arguments
 * straight to DsApiRequests and returns the response. updateSubscribedTargets instead builds its
 * request with TargetApi2 and runs it through NetworkManager.executeRequest.
 */
package app.net

import app.api.TargetApi2
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate

/**
 * The profile requests ProfileRepository sends, as an instance so a test can swap it (see ProfileDependencyProvider).
 */
open class DsApiMethods {
    open fun fetchTimeZones(): DsApiResponse<DsApiTimeZones> = DsApiRequests.getTimeZones()

    open fun fetchProfileQuestions(): DsApiResponse<DsApiProfileQuestions> = DsApiRequests.getProfileQuestions()

    open fun fetchUserProfileQuestions(userId: Long): DsApiResponse<DsApiUserProfileQuestions> =
        DsApiRequests.getUserProfileQuestions(userId)

    open fun submitAnswers(userId: Long, answers: List<DsApiUserQuestionAnswerUpdate>): DsApiResponse<DsApiUserProfileQuestions> =
        DsApiRequests.updateUserProfileQuestions(userId, answers)

    /**
     * targetsOnly stays nullable and is passed on unchanged, null included.
     */
    open fun fetchTargetDefinitions(targetsOnly: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> =
        DsApiRequests.getTargetDefinitions(targetsOnly)

    open fun fetchUserTargets(userId: Long): DsApiResponse<DsApiTargetsInfo> = DsApiRequests.getTargets(userId)

    /**
     * definitionIds may be null and is forwarded as it is, next to the user's target ids.
     */
    open fun updateSubscribedTargets(userId: Long, targetIds: List<Long>, definitionIds: List<Long>?): DsApiResponse<DsApiSuccess> =
        NetworkManager.executeRequest(TargetApi2.updateUserTargets(userId, targetIds, definitionIds))
}
