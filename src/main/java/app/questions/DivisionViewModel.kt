/*
 * Fetches the division list in the background and hands the raw API response to a callback
 * supplied by the caller. Dependencies default to the app-wide job manager and the profile
 * repository unless setDependencies is called again with substitutes.
 */
package app.questions

import androidx.lifecycle.ViewModel
import jobs.ApiRepository
import app.profile.ProfileDataRepository
import app.ui.ApiRequestTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions

class DivisionViewModel : ViewModel() {
    private lateinit var jobManager: ApiRepository
    private lateinit var divisionRepository: ProfileDataRepository

    /**
     * Runs before any method can use the lateinit fields, so both are always set.
     */
    init {
        setDependencies()
    }

    fun loadDivisions(completion: (DsApiResponse<DsApiDivisions>) -> Unit) {
        jobManager.submit(object : ApiRequestTask<DsApiDivisions>() {
            override fun fetchResponse(): DsApiResponse<DsApiDivisions> {
                return divisionRepository.fetchDivisions()
            }

            // Both outcomes pass the same response to completion, so the caller must inspect it to
            // tell success from failure.
            override fun onSuccess() {
                completion(response)
            }

            override fun onFailure() {
                completion(response)
            }
        })
    }

    fun setDependencies(
        jobManager: ApiRepository = VoiceStormApp.appContext.jobManager,
        divisionRepository: ProfileDataRepository = ProfileDataRepository.instance
    ) {
        this.jobManager = jobManager
        this.divisionRepository = divisionRepository
    }
}
