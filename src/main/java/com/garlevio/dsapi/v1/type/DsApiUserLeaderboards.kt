package com.garlevio.dsapi.v1.type

/**
 * The member's places on the leaderboards, keyed by leaderboard id.
 */
data class DsApiUserLeaderboards(
    @JvmField var leaderboards: Map<Long, DsApiUserLeaderboardMember>? = null
)
