/*
 * Caches surveys and survey results per survey id, queues background jobs to fetch, submit and
 * dismiss them, and publishes outcomes through LiveData. getSurvey and getSurveyResults return a
 * live cached value or start a fetch and return null, so callers must observe surveyLiveData or
 * the post's results listener for the data. Fetch tasks fill the caches on success;
 * answer-submission tasks send through sendAnswers and patch either the cached survey or the
 * post's embedded survey. Every task posts its error to errorLiveData on failure, and perform
 * empties both caches.
 */
package survey

import androidx.lifecycle.MutableLiveData
import app.cache.ExpiringValue
import app.net.ApiLogger
import app.net.DsApiRequests
import app.net.DsApiRequests.submitSurvey
import app.net.DsApiRequests.getSurveyWithAnswers
import app.net.DsApiRequests.getSurveyResults
import app.ui.ApiRequestTask
import app.ui.DeferredAction
import app.ui.PostRepository
import app.util.Utilities
import analytics.EventDispatcher
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAnswer
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiEnums.SurveyType.QuickPoll
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

object SurveyRepository : DeferredAction() {

    /**
     * Survey id to cached survey; entries are written by cacheSurvey and dropped when found
     * expired.
     */
    private val surveyCache = mutableMapOf<Long, ExpiringValue<DsApiSurveyWithAnswers>>()

    /**
     * Survey id to cached results; markResultsStale can expire an entry early.
     */
    private val resultsCache = mutableMapOf<Long, ExpiringValue<DsApiSurveyResults>>()
    private val surveyLiveData = MutableLiveData<DsApiSurveyWithAnswers>()
    private val answersLiveData = MutableLiveData<DsApiAnswers>()
    private val postLiveData = MutableLiveData<DsApiPost>()
    private val errorLiveData = MutableLiveData<DsApiError>()

    /**
     * Runs the request on the calling thread and logs a line such as postSurveysAnswers: survey:
     * 3, question: 9, answer: 0: 42:"..." with one answer segment per submitted answer.
     */
    private fun sendAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>
    ): DsApiResponse<DsApiAnswers> {
        val response = DsApiRequests.submitAnswers(surveyId, questionId, answers, null)
        ApiLogger.logResponse("SurveyRepository", StringBuilder("postSurveysAnswers: ").run {
            append("survey: ").append(surveyId)
            append(", question: ").append(questionId)
            repeat(answers.size) { index ->
                val answer = answers[index]
                append(", answer: $index: ").apply {
                    append(answer.optionId).append(":")
                    val freeFormText = Utilities.escapeControlChars(answer.freeFormText)
                    append("\"").append(freeFormText).append("\"")
                }
            }
            toString()
        }, response)
        return response
    }

    private fun fetchSurvey(surveyId: Long) {
        VoiceStormApp.appContext.jobManager.addJob(FetchSurveyTask(surveyId))
    }

    private fun fetchResults(surveyId: Long, postId: String) {
        VoiceStormApp.appContext.jobManager.addJob(FetchResultsTask(surveyId, postId))
    }

    /**
     * Replaces every stored answer for questionId with the new ones and keeps the rest, e.g.
     * [q1:a, q2:b] with q1 -> [c] becomes [q2:b, q1:c]; an empty list clears that question. Each
     * call on a QuickPoll adds one to totalCompleted, so applying twice counts twice.
     */
    private fun applyAnswers(
        surveyWithAnswers: DsApiSurveyWithAnswers,
        questionId: Long,
        answers: List<DsApiAnswer>
    ) {
        surveyWithAnswers.answers = (surveyWithAnswers.answers ?: emptyList()).filter {
            questionId != it.questionId
        }.plus(answers).toMutableList()
        if (surveyWithAnswers.type == QuickPoll) {
            ++surveyWithAnswers.totalCompleted
        }
    }

    /**
     * Both caches are cleared, so the next getSurvey or getSurveyResults call fetches anew.
     */
    override fun perform() {
        surveyCache.clear()
        resultsCache.clear()
    }

    fun clearResultsCache() {
        resultsCache.clear()
    }

    fun clearSurveyCache() {
        surveyCache.clear()
    }

    fun dismissSurvey(surveyId: Long, onDismissed: (() -> Unit)?) {
        VoiceStormApp.appContext.jobManager.addJob(DismissSurveyTask(surveyId, onDismissed))
    }

    fun getErrorLiveData(): MutableLiveData<DsApiError> {
        return errorLiveData
    }

    fun getPostLiveData(): MutableLiveData<DsApiPost> {
        return postLiveData
    }

    fun getAnswersLiveData(): MutableLiveData<DsApiAnswers> {
        return answersLiveData
    }

    fun getSurveyLiveData(): MutableLiveData<DsApiSurveyWithAnswers> {
        return surveyLiveData
    }

    /**
     * An expired entry is removed before the fetch is queued; a null return means a fetch is
     * pending and its outcome will arrive through surveyLiveData or errorLiveData.
     */
    fun getSurvey(surveyId: Long): DsApiSurveyWithAnswers? {
        val cached = surveyCache[surveyId]
        return if (cached != null && !cached.isExpired()) {
            cached.value
        } else {
            surveyCache -= surveyId
            fetchSurvey(surveyId)
            null
        }
    }

    /**
     * Same contract as getSurvey, but the data arrives through cacheResults, which updates the
     * post with postId; calling again before it arrives queues another fetch.
     */
    fun getSurveyResults(surveyId: Long, postId: String): DsApiSurveyResults? {
        val cached = resultsCache[surveyId]
        return if (cached == null) {
            fetchResults(surveyId, postId)
            null
        } else if (cached.isExpired()) {
            resultsCache -= surveyId
            fetchResults(surveyId, postId)
            null
        } else {
            cached.value
        }
    }

    /**
     * Surveys stay valid six times as long as results: a TTL of 3600000 here against 600000 in
     * cacheResults.
     */
    fun cacheSurvey(survey: DsApiSurveyWithAnswers) {
        surveyCache[survey.id] = ExpiringValue<DsApiSurveyWithAnswers>().also {
            it.setTtl(3600000L)
            it.value = survey
        }
    }

    /**
     * Besides caching, copies totalCompleted into the cached post's survey when it is zero or more
     * and notifies that post's results listener; if PostRepository has no such post, only the
     * cache changes.
     */
    fun cacheResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        resultsCache[surveyId] = ExpiringValue<DsApiSurveyResults>().also {
            it.value = surveyResults
            it.setTtl(600000L)
        }
        PostRepository.getPost(postId)?.let { post ->
            post.survey?.let { survey ->
                if (0 <= surveyResults.totalCompleted) {
                    survey.totalCompleted = surveyResults.totalCompleted
                }
            }
            PostRepository.getSurveyResultsListener(postId)?.onSurveyResults(post, surveyResults)
        }
    }

    fun reloadSurvey(surveyId: Long) {
        fetchSurvey(surveyId)
    }

    /**
     * Unlike submitQuestionAnswers, the outcome lands in the post held by PostRepository and is
     * published on postLiveData.
     */
    fun submitAnswers(
        surveyId: Long,
        questionId: Long,
        postId: String,
        answers: List<DsApiSubmittedAnswer>
    ) {
        VoiceStormApp.appContext.jobManager.addJob(
            SendAnswersTask(
                surveyId = surveyId,
                questionId = questionId,
                answers = answers,
                postId = postId
            )
        )
    }

    fun submitQuestionAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>
    ) {
        VoiceStormApp.appContext.jobManager.addJob(
            SubmitQuestionAnswersTask(
                surveyId = surveyId,
                questionId = questionId,
                answers = answers
            )
        )
    }

    /**
     * Marks a cached result expired so the next getSurveyResults call refetches; does nothing when
     * no result is cached.
     */
    fun markResultsStale(surveyId: Long) {
        resultsCache[surveyId]?.setExpired(true)
    }

    class FetchSurveyTask(private val surveyId: Long):
        ApiRequestTask<DsApiSurveyWithAnswers>() {

        override fun fetchResponse(): DsApiResponse<DsApiSurveyWithAnswers> {
            val response = getSurveyWithAnswers(surveyId, true, null)
            ApiLogger.logResponse("SurveyRepository", "getSurveys", response)
            return response
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        /**
         * The result is assumed non-null on success; it is cached before being posted, so an
         * observer calling getSurvey finds it.
         */
        override fun onSuccess() {
            cacheSurvey(response.result!!)
            surveyLiveData.postValue(response.result)
        }
    }

    class FetchResultsTask(
        private val surveyId: Long,
        private val postId: String
    ): ApiRequestTask<DsApiSurveyResults>() {

        override fun fetchResponse(): DsApiResponse<DsApiSurveyResults> {
            val response = getSurveyResults(surveyId, null)
            ApiLogger.logResponse("SurveyRepository", "getSurveysResults", response)
            return response
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        /**
         * Hands off to cacheResults, which updates the cache, the post's total and the listener.
         */
        override fun onSuccess() {
            cacheResults(postId, surveyId, response.result!!)
        }
    }

    /**
     * Dismissal is sent through submitSurvey; success only runs onDismissed, if given, and touches
     * no cache.
     */
    class DismissSurveyTask(
        private val surveyId: Long,
        private val onDismissed: (() -> Unit)?
    ) : ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse(): DsApiResponse<DsApiSuccess> = submitSurvey(surveyId, null)

        override fun onFailure() {
            SurveyRepository.errorLiveData.postValue(response.error)
        }

        override fun onSuccess() {
            onDismissed?.invoke()
        }
    }

    class SubmitQuestionAnswersTask(
        private val surveyId: Long,
        private val questionId: Long,
        private val answers: List<DsApiSubmittedAnswer>
    ): ApiRequestTask<DsApiAnswers>() {

        override fun fetchResponse(): DsApiResponse<DsApiAnswers> {
            return sendAnswers(surveyId, questionId, answers)
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        /**
         * Requires the survey to be cached and unexpired; otherwise getSurvey queues a fetch and
         * returns null and the !! throws, though answersLiveData has already been posted.
         */
        override fun onSuccess() {
            answersLiveData.postValue(response.result)
            getSurvey(surveyId)!!.let {
                applyAnswers(it, questionId, response.result?.answers ?: emptyList())
            }
        }
    }

    class SendAnswersTask(
        private val surveyId: Long,
        private val questionId: Long,
        private val answers: List<DsApiSubmittedAnswer>,
        private val postId: String
    ) : ApiRequestTask<DsApiAnswers>() {

        override fun fetchResponse(): DsApiResponse<DsApiAnswers> {
            return sendAnswers(surveyId, questionId, answers)
        }

        override fun onFailure() {
            errorLiveData.postValue(response.error)
        }

        /**
         * Requires the post and its survey in PostRepository; the patched post is published and a
         * PostViewed event with the Organic reason is sent.
         */
        override fun onSuccess() {
            PostRepository.getPost(postId)!!.let {
                applyAnswers(it.survey!!, questionId, response.result?.answers ?: emptyList())
                postLiveData.postValue(it)
                EventDispatcher.onEvent(PostViewed(postId, DsApiEnums.UserActivityReasonEnum.Organic))
            }
        }
    }
}
