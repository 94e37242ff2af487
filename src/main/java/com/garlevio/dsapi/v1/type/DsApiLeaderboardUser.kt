package com.garlevio.dsapi.v1.type

/**
 * A member's place on a leaderboard.
 */
data class DsApiLeaderboardUser(
    @JvmField var user: DsApiUser? = null,
    @JvmField var rank: Long = 0L,
    @JvmField var points: Long = 0L,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null
)
