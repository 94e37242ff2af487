package app.profile

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser

/**
 * The outcome of saving a member: the save's response (null when nothing was saved), the member
 * fetched again afterwards, and the providers when they were asked for.
 */
class UserUpdateResult(
    val userResponse: DsApiResponse<DsApiUser>?,
    val profileResponse: DsApiResponse<DsApiUser>?,
    val providersResponse: DsApiResponse<DsApiProviders>?
) {
    /** The member as stored by the server: the failed save, else the member fetched after it (else the save's answer). */
    fun getUpdatedUserResponse(): DsApiResponse<DsApiUser> =
        if (userResponse != null && (userResponse.error != null || userResponse.exception != null)) userResponse
        else profileResponse ?: userResponse!!

    /** The signed-in member as fetched. */
    fun getCurrentUserResponse(): DsApiResponse<DsApiUser> = profileResponse ?: userResponse!!
}
