package com.garlevio.dsapi.v1.type

/**
 * The member's place on one leaderboard.
 */
data class DsApiUserLeaderboardMember(
    @JvmField var rank: Long = 0L
)
