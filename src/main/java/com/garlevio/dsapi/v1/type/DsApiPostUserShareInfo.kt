package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * How often the member shared a post and when they last did.
 */
data class DsApiPostUserShareInfo(
    @JvmField var shareCount: Int = 0,
    @JvmField var mostRecentShareDate: Date? = null
)
