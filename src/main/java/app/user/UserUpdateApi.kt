package app.user

import androidx.annotation.WorkerThread
import app.net.ApiLogger
import app.net.DsApiRequests
import app.net.SessionManager
import app.profile.UserUpdateResult
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiUser
import java.util.Locale

/**
 * Saves a member (POST user/{id}) and fetches the signed-in member again.
 */
object UserUpdateApi {
    /** Saves [user] when given; on success (or with none) fetches the signed-in member and, if asked, the providers. */
    @WorkerThread
    fun save(user: DsApiUser?, fetchProviders: Boolean, refreshSession: Boolean): UserUpdateResult {
        val userResponse = user?.let { update(it) }
        var currentUserResponse: DsApiResponse<DsApiUser>? = null
        var providersResponse: DsApiResponse<DsApiProviders>? = null
        if (userResponse == null || ApiLogger.isSuccess(userResponse)) {
            currentUserResponse = DsApiRequests.getCurrentUser(3)
            if (refreshSession && ApiLogger.isSuccess(currentUserResponse)) {
                SessionManager.getInstance().setUser(currentUserResponse.result)
            }
            if (ApiLogger.isSuccess(currentUserResponse) && fetchProviders) {
                providersResponse = DsApiRequests.getProviders(DsApiEnums.ProviderListTypeEnum.All)
            }
        }
        return UserUpdateResult(userResponse, currentUserResponse, providersResponse)
    }

    /** POST user/{id} with the member's fields; answers the stored member. */
    @WorkerThread
    fun update(user: DsApiUser): DsApiResponse<DsApiUser> {
        // Positional, in the facade's order (see DsApiRequests.updateUserProfile).
        val response = DsApiRequests.updateUserProfile(
            user.id, user.address, user.affiliations, user.apiInfo, user.birthday, user.divisions, user.email,
            user.externalApiUserId, user.firstName, user.gender, user.languages, user.lastName, user.location,
            user.managerUserId, user.phoneNumber, user.primaryLanguage?.lowercase(Locale.getDefault()),
            user.profileUrls, user.timeZone, user.title, user.scheduleSettings
        )
        ApiLogger.logResponse("UserUpdateApi", "postUser", response)
        return response
    }
}
