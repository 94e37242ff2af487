package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiLogger
import app.net.DsApiRequests
import app.task.BackgroundTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal

/** Loads the community's legal texts (GET community/legal) for the terms dialog. */
class LegalViewModel : ViewModel() {
    private val result = MutableLiveData<DsApiCommunityLegal>()

    fun getResult(): LiveData<DsApiCommunityLegal> = result

    /** Fetches the texts on the job queue; a failed request leaves the result unset. */
    fun load() {
        VoiceStormApp.appContext.jobManager.submit(object : BackgroundTask() {
            override fun execute() {
                val response = DsApiRequests.getLegal()
                ApiLogger.logResponse("LegalViewModel", "getLegal", response)
                if (ApiLogger.isSuccess(response)) result.postValue(response.result)
            }
        })
    }
}
