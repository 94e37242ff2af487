package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiLogger
import app.net.DsApiRequests
import app.task.BackgroundTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout

/** Loads the community's About text (GET community/about) for the About dialog. */
class AboutViewModel : ViewModel() {
    private val result = MutableLiveData<DsApiCommunityAbout>()

    fun getResult(): LiveData<DsApiCommunityAbout> = result

    /** Fetches the text on the job queue; a failed request leaves the result unset. */
    fun load() {
        VoiceStormApp.appContext.jobManager.submit(object : BackgroundTask() {
            override fun execute() {
                val response = DsApiRequests.getAbout()
                ApiLogger.logResponse("AboutViewModel", "getAbout", response)
                if (ApiLogger.isSuccess(response)) result.postValue(response.result)
            }
        })
    }
}
