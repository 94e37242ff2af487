package com.garlevio.dsapi.v1.type

/**
 * A leaderboard of the community.
 */
data class DsApiLeaderboard(
    @JvmField var leaderboardId: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var userRanksLastUpdateDate: java.util.Date? = null
)
