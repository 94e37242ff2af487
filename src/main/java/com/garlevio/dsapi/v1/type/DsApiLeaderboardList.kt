package com.garlevio.dsapi.v1.type

/**
 * The community's leaderboards.
 */
data class DsApiLeaderboardList(
    @JvmField var leaderboards: List<DsApiLeaderboard>? = null
)
