package survey

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers

/**
 * The survey screens' view model base: the surveys and errors SurveyRepository holds.
 */
open class BaseViewModel : ViewModel() {
    /** The cached survey, or null while it is (re)fetched; it then arrives through getSurveyLiveData(). */
    fun findSurvey(surveyId: Long): DsApiSurveyWithAnswers? = SurveyRepository.getSurvey(surveyId)

    fun getSurveyLiveData(): LiveData<DsApiSurveyWithAnswers> = SurveyRepository.getSurveyLiveData()

    /** Errors of fetching the survey or sending answers. */
    fun getSubmitErrorLiveData(): LiveData<DsApiError> = SurveyRepository.getErrorLiveData()
}
