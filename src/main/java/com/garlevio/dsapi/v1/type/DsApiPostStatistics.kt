package com.garlevio.dsapi.v1.type

/**
 * How a post, or all of a member's shares, performed.
 */
data class DsApiPostStatistics(
    @JvmField var shareCount: Long = 0L,
    @JvmField var clickCount: Long = 0L,
    @JvmField var reactionCount: Long = 0L,
    @JvmField var impressionCount: Long = 0L,
    @JvmField var likeCount: Long = 0L,
    @JvmField var commentCount: Long = 0L,
    @JvmField var viewedCount: Long = 0L
)
