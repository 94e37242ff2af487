/*
 * Wraps two request builders, one looking up by numeric id and one by search text, and passes each
 * to NetworkManager.executeRequest, returning its response as is.
 */
package app.net

import app.api.DirectorApi
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAuthGetSphere

object AuthSphereRequests {
    @JvmStatic
    fun fetchSphere(id: Long): DsApiResponse<DsApiAuthGetSphere> {
        return NetworkManager.executeRequest(DirectorApi.getDirectorById(id))
    }

    @JvmStatic
    fun searchSpheres(searchTerm: String): DsApiResponse<DsApiAuthGetSphere> {
        return NetworkManager.executeRequest(DirectorApi.matchDirectors(searchTerm))
    }
}
