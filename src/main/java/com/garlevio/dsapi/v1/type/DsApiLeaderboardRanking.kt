package com.garlevio.dsapi.v1.type

/**
 * The ranked members of one leaderboard.
 */
data class DsApiLeaderboardRanking(
    @JvmField var users: List<DsApiLeaderboardUser>? = null
)
