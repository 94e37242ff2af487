package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.DsApiRequests
import app.ui.ApiRequestTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiImageInfo
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember

/**
 * The leaderboards screens' data: the community's leaderboards (GET leaderboards), a member's places on them
 * (GET user/{id}/rankings) and the ranked members of one leaderboard, a page at a time (GET leaderboard/{id}/rankings).
 */
class LeaderBoardViewModel : ViewModel() {
    private val leaderboardsData = MutableLiveData<List<DsApiLeaderboard>>()
    private val errorData = MutableLiveData<DsApiError>()
    private val membershipsByUser = HashMap<Long, Map<Long, DsApiUserLeaderboardMember>>()
    private val ranks = ArrayList<DsApiLeaderboardUser>()
    private var ranksBoardId = -1L
    private var lastPageFull = false

    /** The loaded leaderboards, empty until they arrive. */
    var leaderboards: List<DsApiLeaderboard> = emptyList()
        private set
    val leaderboardsUpdates: LiveData<List<DsApiLeaderboard>> = leaderboardsData
    val userRankUpdates = MutableLiveData<List<DsApiLeaderboardUser>>()
    val errors: LiveData<DsApiError> = errorData

    fun leaderboards(): LiveData<List<DsApiLeaderboard>> = leaderboardsData

    fun errors(): LiveData<DsApiError> = errorData

    /** Loads the member's places first, then the leaderboards, so rows can show the rank when the list arrives. */
    fun load(userId: Long) {
        run({ DsApiRequests.getUserLeaderboards(userId) }) {
            membershipsByUser[userId] = it.leaderboards ?: emptyMap()
            loadLeaderboards()
        }
    }

    private fun loadLeaderboards() {
        run({ DsApiRequests.getLeaderboards() }) {
            leaderboards = it.leaderboards ?: emptyList()
            leaderboardsData.value = leaderboards
        }
    }

    /** The member's places keyed by leaderboard id; null until load(userId) has brought them. */
    fun memberships(userId: Long): Map<Long, DsApiUserLeaderboardMember>? = membershipsByUser[userId]

    /** The leaderboards the member is ranked on first, best rank first; then the others in the served order. */
    fun sortedLeaderboards(userId: Long): List<DsApiLeaderboard> {
        val places = memberships(userId) ?: emptyMap()
        return leaderboards.sortedBy { places[it.leaderboardId]?.rank?.takeIf { rank -> rank > 0 } ?: Long.MAX_VALUE }
    }

    /** Loads the first page of [leaderboardId]'s ranks, or the next page when [loadMore]; the list comes through userRankUpdates. */
    fun loadUserRanks(leaderboardId: Long, loadMore: Boolean) {
        if (leaderboards.isEmpty()) loadLeaderboards()
        if (!loadMore || leaderboardId != ranksBoardId) resetRanks(leaderboardId)
        val skip = ranks.size
        run({ DsApiRequests.getLeaderboardRanking(leaderboardId, skip, PAGE_SIZE, 0, null) }) {
            if (leaderboardId != ranksBoardId || skip != ranks.size) return@run
            val page = it.users ?: emptyList()
            ranks.addAll(page)
            lastPageFull = page.size >= PAGE_SIZE
            userRankUpdates.value = ArrayList(ranks)
        }
    }

    /** Forgets the loaded ranks; the next load starts from the first page of [leaderboardId] (null keeps the board). */
    fun resetRanks(leaderboardId: Long?) {
        ranks.clear()
        lastPageFull = false
        if (leaderboardId != null) ranksBoardId = leaderboardId
    }

    fun isLoadMoreAvailable(): Boolean = lastPageFull

    fun getLeaderboard(leaderboardId: Long): DsApiLeaderboard? = leaderboards.firstOrNull { it.leaderboardId == leaderboardId }

    /** The member's place on the leaderboard: from its loaded ranks, else from the member's loaded places. */
    fun getMember(leaderboardId: Long, userId: Long): DsApiUserLeaderboardMember? {
        if (leaderboardId == ranksBoardId) {
            ranks.firstOrNull { it.user?.id == userId }?.let { return DsApiUserLeaderboardMember(it.rank) }
        }
        return membershipsByUser[userId]?.get(leaderboardId)
    }

    fun findIndex(boards: List<DsApiLeaderboard>, leaderboardId: Long): Int = boards.indexOfFirst { it.leaderboardId == leaderboardId }

    /** The member's row in the loaded ranks, -1 when not loaded. */
    fun findUserPosition(userId: Long): Int = ranks.indexOfFirst { it.user?.id == userId }

    /** The renditions of the ranked member's picture, for the row's avatar. */
    fun getImageInfo(user: DsApiLeaderboardUser?): Map<String, DsApiImageInfo>? = user?.profilePictureImages

    private fun <T> run(call: () -> DsApiResponse<T>, done: (T) -> Unit) {
        VoiceStormApp.appContext.jobManager.enqueue(object : ApiRequestTask<T>() {
            override fun fetchResponse(): DsApiResponse<T> = call()

            override fun onSuccess() {
                done(response.result ?: return)
            }

            override fun onFailure() {
                errorData.value = response.error
            }
        })
    }

    companion object {
        private const val PAGE_SIZE = 25
    }
}
