package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate

/**
 * API calls for profile questions definitions and user responses.
 */
object ProfileQuestionsApi {
    /**
     * Returns available profile questions.
     */
    fun getProfileQuestions(): NetworkRequest<DsApiProfileQuestions> =
        NetworkRequest.RequestBuilder(DsApiProfileQuestions::class, "GET", "profilequestions", false).build()

    /**
     * Returns a user's profile question responses.
     *
     * @param userId User id.
     */
    fun getUserProfileQuestions(userId: Long): NetworkRequest<DsApiUserProfileQuestions> =
        NetworkRequest.RequestBuilder(DsApiUserProfileQuestions::class, "GET", "user/$userId/profilequestions", false)
            .build()

    /**
     * Updates a user's profile question responses.
     *
     * @param userId User id.
     * @param answers Answer updates to persist.
     */
    fun updateUserProfileQuestions(
        userId: Long,
        answers: List<DsApiUserQuestionAnswerUpdate>?,
    ): NetworkRequest<DsApiUserProfileQuestions> {
        val params = LinkedHashMap<String, Any>()
        // Null answers sends no "answers" key at all, while an empty list still sends the key; the
        // list is passed as objects, not comma-joined.
        if (answers != null) {
            params["answers"] = answers
        }
        // The user id comes after "profilequestions" here, the reverse of the GET path above.
        return NetworkRequest.RequestBuilder(DsApiUserProfileQuestions::class, "POST", "user/profilequestions/$userId", false)
            .setParameters(params)
            .build()
    }
}
