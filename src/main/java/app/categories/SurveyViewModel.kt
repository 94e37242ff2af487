/*
 * Exposes survey posts, results, answers and dismissal to the UI by forwarding to the
 * SurveyRepository object.
 */
package app.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import survey.SurveyRepository

/**
 * Holds no state of its own. Every call goes to SurveyRepository.
 */
internal class SurveyViewModel : ViewModel() {

    internal fun getPostLiveData(): LiveData<DsApiPost> {
        return SurveyRepository.getPostLiveData()
    }

    /**
     * May return null, as the nullable return type allows.
     */
    internal fun getSurveyResults(surveyId: Long, postId: String): DsApiSurveyResults? {
        return SurveyRepository.getSurveyResults(surveyId, postId)
    }

    internal fun saveSurveyResults(postId: String, surveyId: Long, surveyResults: DsApiSurveyResults) {
        SurveyRepository.cacheResults(postId, surveyId, surveyResults)
    }

    internal fun submitAnswers(postId: String, surveyId: Long, userId: Long, answers: MutableList<DsApiSubmittedAnswer>) {
        // The repository takes surveyId and userId before postId, unlike this method's parameter
        // order.
        SurveyRepository.submitAnswers(surveyId, userId, postId, answers)
    }

    internal fun dismissSurvey(surveyId: Long) {
        // Dismissing only marks this survey's results stale through the repository.
        SurveyRepository.markResultsStale(surveyId)
    }
}
