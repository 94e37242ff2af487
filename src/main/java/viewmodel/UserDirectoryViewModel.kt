package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.DsApiRequests
import app.ui.ApiRequestTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDirectoryUser
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiImageInfo

/**
 * The member directory screen's data: one page of a directory search at a time (POST directory/search).
 */
class UserDirectoryViewModel : ViewModel() {
    private val usersData = MutableLiveData<DsApiDirectoryUsers>()
    private val errorData = MutableLiveData<DsApiError?>()

    fun users(): LiveData<DsApiDirectoryUsers> = usersData

    fun errors(): LiveData<DsApiError?> = errorData

    /** Searches [term] (all members when null) from [skip], [take] at most; the page arrives through users(). */
    fun loadUsers(term: String?, searchType: DsApiEnums.UserDirectorySearchType?, skip: Int, take: Int) {
        VoiceStormApp.appContext.jobManager.enqueue(object : ApiRequestTask<DsApiDirectoryUsers>() {
            override fun fetchResponse(): DsApiResponse<DsApiDirectoryUsers> =
                DsApiRequests.searchDirectoryUsers(term ?: "", searchType, skip, take)

            override fun onSuccess() {
                usersData.value = response.result
            }

            override fun onFailure() {
                errorData.value = response.error
            }
        })
    }

    /** The renditions of the member's picture, for the row's avatar. */
    fun getUserImages(user: DsApiDirectoryUser?): Map<String, DsApiImageInfo>? = user?.profilePictureImages
}
