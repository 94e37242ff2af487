package survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * The survey of a survey broadcast, through SurveyRepository: the cached survey with the member's
 * answers, and the survey as it arrives after a (re)load.
 */
class BroadcastViewModel : ViewModel() {
    fun getSurveyAnswersLiveData(): LiveData<DsApiSurveyWithAnswers> = SurveyRepository.getSurveyLiveData()

    /** The cached survey with its answers, or null while it loads (getSurveyAnswersLiveData tells when it is in). */
    fun findSurveyAnswers(surveyId: Long): DsApiSurveyWithAnswers? = SurveyRepository.getSurvey(surveyId)

    fun fetchSurvey(surveyId: Long) = SurveyRepository.reloadSurvey(surveyId)
}
