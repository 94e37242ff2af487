/*
 * Builds GET requests for the leaderboard list and for one leaderboard's rankings; the list
 * request carries no parameters.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking

object LeaderboardApi {
    fun getLeaderboards(): NetworkRequest<DsApiLeaderboardList> {
        return NetworkRequest.RequestBuilder(DsApiLeaderboardList::class, "GET", "leaderboards", false)
            .build()
    }

    /**
     * The leaderboard id goes into the path; skip and take are passed through unchanged, and
     * include is flattened into a single string of enum names joined by commas with no spaces, so
     * a list of two constants becomes their two names separated by one comma.
     */
    fun getLeaderboardRankings(id: Long, skip: Int?, take: Int?, include: List<DsApiEnums.UserIncludesEnum>?, sortMode: DsApiEnums.LeaderboardSortModeEnum?): NetworkRequest<DsApiLeaderboardRanking> {
        val parameters = mutableMapOf<String, Any>()
        skip?.let {
            parameters["skip"] = it
        }
        take?.let {
            parameters["take"] = it
        }
        include?.let {
            parameters["include"] = it.joinToString(",") { it.name }
        }
        sortMode?.let {
            parameters["sortMode"] = it.name
        }

        return NetworkRequest.RequestBuilder(DsApiLeaderboardRanking::class, "GET", "leaderboard/$id/rankings", false)
            .setParameters(parameters)
            .build()
    }
}
