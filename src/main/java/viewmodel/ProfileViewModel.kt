/*
 * Exposes the member and profile held by ProfileRepository, and loads the leaderboard list plus
 * the member's ranks for the profile screen. fetchUser, fetchProfile and refresh only start
 * repository loads and add no state here. fetchLeaderboards queues one task that requests the list
 * and then the ranks in sequence, holding the list in a task field until onSuccess or onFailure
 * publishes the outcome on leaderboardsLiveData. A list refused with the code "forbidden" sets
 * isLeaderboardRestricted and is not reported as an error.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.DsApiRequests
import app.profile.ProfileModel
import app.profile.ProfileRepository
import app.ui.ApiRequestTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember

/**
 * The profile screen's data: the member and their profile through ProfileRepository, and the
 * leaderboards with the member's ranks (GET leaderboards, GET user/{id}/rankings).
 */
class ProfileViewModel : ViewModel() {
    /**
     * These are ProfileRepository's own LiveData objects, not copies, so this view model keeps no
     * member or profile state of its own.
     */
    val userLiveData: LiveData<DsApiUser> = ProfileRepository.userData
    val profileLiveData: LiveData<DsApiProfile> = ProfileRepository.profileData
    @Suppress("UNCHECKED_CAST")
    val userErrorLiveData = ProfileRepository.errorData as LiveData<ProfileRepository.ConsumableEvent<DsApiError>>
    /** Errors of the leaderboard requests. */
    val profileErrorLiveData = MutableLiveData<DsApiError>()
    val leaderboardsLiveData = MutableLiveData<List<DsApiLeaderboard>?>()

    /**
     * Set through setUserModel; refresh reads its user's id to reload the profile and skips that
     * reload while it is null.
     */
    private var model: ProfileModel? = null
    val userModel: ProfileModel? get() = model
    private var leaderboards: List<DsApiLeaderboard> = emptyList()
    /**
     * Keyed by member id, then by leaderboard id.
     */
    private val ranks = HashMap<Long, Map<Long, DsApiUserLeaderboardMember>>()
    /** The member may not see leaderboards (the server refused the list). */
    var isLeaderboardRestricted = false
        private set

    fun setUserModel(model: ProfileModel) {
        this.model = model
    }

    fun fetchUser(userId: Long) = ProfileRepository.loadUser(userId)

    fun fetchProfile(userId: Long) = ProfileRepository.loadProfile(userId)

    fun getCachedProfile(userId: Long): DsApiProfile? = ProfileRepository.profileCache.getItem(userId)

    /** Reloads the signed-in member and their profile. */
    fun refresh() {
        ProfileRepository.refreshUserInfo()
        model?.user?.let { ProfileRepository.loadProfile(it.id) }
    }

    /** The member's rank per leaderboard id, or null before fetchLeaderboards answered. */
    fun getLeaderboardMembers(userId: Long): Map<Long, DsApiUserLeaderboardMember>? = ranks[userId]

    fun getLeaderboards(userId: Long): List<DsApiLeaderboard> = leaderboards

    fun fetchLeaderboards(userId: Long) {
        VoiceStormApp.appContext.jobManager.enqueue(object : ApiRequestTask<Map<Long, DsApiUserLeaderboardMember>>() {
            private var list: List<DsApiLeaderboard>? = null
            private var restricted = false

            // The ranks request is made only after the list request succeeded; otherwise the
            // list's error and exception come back alone and the ranks are never asked for.
            override fun fetchResponse(): DsApiResponse<Map<Long, DsApiUserLeaderboardMember>> {
                val listResponse = DsApiRequests.getLeaderboards()
                if (listResponse.error != null || listResponse.exception != null) {
                    // Only an error whose code is exactly "forbidden" counts as restricted; a
                    // failure with just an exception leaves it false.
                    restricted = listResponse.error?.code == "forbidden"
                    return DsApiResponse(listResponse.error, listResponse.exception)
                }
                // The task's response type carries only the ranks, so the list waits in this field
                // for onSuccess; a missing list becomes empty.
                list = listResponse.result?.leaderboards.orEmpty()
                val rankResponse = DsApiRequests.getUserLeaderboards(userId)
                return if (rankResponse.result != null) DsApiResponse(rankResponse.result!!.leaderboards.orEmpty())
                else DsApiResponse(rankResponse.error, rankResponse.exception)
            }

            override fun onSuccess() {
                leaderboards = list.orEmpty()
                // Replaces the leaderboards and this member's ranks together, before observers are
                // told.
                ranks[userId] = response.result.orEmpty()
                leaderboardsLiveData.value = leaderboards
            }

            override fun onFailure() {
                isLeaderboardRestricted = restricted
                // An empty map rather than none, so getLeaderboardMembers stops returning null
                // once the load has ended, even in failure; the null list tells observers it
                // failed.
                ranks[userId] = emptyMap()
                leaderboardsLiveData.value = null
                // A forbidden list is shown as restricted, not as an error.
                if (!restricted) response.error?.let { profileErrorLiveData.value = it }
            }
        })
    }
}
