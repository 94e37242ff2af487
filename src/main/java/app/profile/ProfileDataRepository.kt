package app.profile

import androidx.annotation.WorkerThread
import app.net.DsApiRequests
import app.net.ResponseUtils
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiDivisions

/**
 * The community's divisions (GET divisions), kept once fetched.
 */
class ProfileDataRepository {
    private var divisions: DsApiResponse<DsApiDivisions>? = null

    /** Fetches the divisions; a success is kept for getDivisionsResponse(). */
    @WorkerThread
    fun fetchDivisions(): DsApiResponse<DsApiDivisions> {
        val response = DsApiRequests.getDivisions()
        if (ResponseUtils.isSuccessful(response)) divisions = response
        return response
    }

    companion object {
        @JvmStatic
        val instance = ProfileDataRepository()

        /** The kept divisions, fetched first when there are none yet (so off the main thread). */
        @JvmStatic
        @WorkerThread
        fun getDivisionsResponse(): DsApiResponse<DsApiDivisions> = instance.divisions ?: instance.fetchDivisions()
    }
}
