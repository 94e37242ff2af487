package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * API calls for survey retrieval, answer submission, and completion.
 */
object SurveyApi {
    /**
     * Returns a survey with optional answer details.
     *
     * @param surveyId Survey id.
     * @param includeAnswers Include already submitted answers.
     * @param userId Optional user context id.
     */
    fun getSurveyWithAnswers(
        surveyId: Long,
        includeAnswers: Boolean?,
        userId: Long?,
    ): NetworkRequest<DsApiSurveyWithAnswers> {
        val params = LinkedHashMap<String, Any>()
        // Either option may be null; each is added only when set, so a bare call sends no
        // parameters.
        if (includeAnswers != null) {
            params["includeAnswers"] = includeAnswers
        }
        if (userId != null) {
            params["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiSurveyWithAnswers::class, "GET", "surveys/$surveyId", false)
            .setParameters(params)
            .build()
    }

    /**
     * Returns survey result breakdown for a user context.
     *
     * @param surveyId Survey id.
     * @param userId Optional user context id.
     */
    fun getSurveyResults(surveyId: Long, userId: Long?): NetworkRequest<DsApiSurveyResults> {
        // As in every call in this file, userId is sent only when non-null.
        val params = LinkedHashMap<String, Any>()
        if (userId != null) {
            params["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiSurveyResults::class, "GET", "surveys/$surveyId/results", false)
            .setParameters(params)
            .build()
    }

    /**
     * Submits answers for a survey question.
     *
     * @param surveyId Survey id.
     * @param questionId Question id.
     * @param answers Selected answer rows.
     * @param userId Optional user context id.
     */
    fun submitAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>,
        userId: Long?,
    ): NetworkRequest<DsApiAnswers> {
        val params = LinkedHashMap<String, Any>()
        // questionId goes in the parameters while surveyId is in the path; answers are passed as a
        // list of objects, not comma-joined.
        params["questionId"] = questionId
        params["answers"] = answers
        // A null userId leaves the key out, so the request carries no explicit user context.
        if (userId != null) {
            params["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiAnswers::class, "POST", "surveys/$surveyId/answers", false)
            .setParameters(params)
            .build()
    }

    /**
     * Marks a survey as complete for a user context.
     *
     * @param surveyId Survey id.
     * @param userId Optional user context id.
     */
    fun completeSurvey(surveyId: Long, userId: Long?): NetworkRequest<DsApiSuccess> {
        val params = LinkedHashMap<String, Any>()
        if (userId != null) {
            params["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "surveys/$surveyId/complete", false)
            .setParameters(params)
            .build()
    }
}
