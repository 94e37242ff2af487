package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A share planned for later.
 */
data class DsApiScheduledShare(
    @JvmField var id: Long = 0L,
    @JvmField var nextShareDate: Date? = null,
    @JvmField var postId: String? = null,
    @JvmField var comment: String? = null
)
