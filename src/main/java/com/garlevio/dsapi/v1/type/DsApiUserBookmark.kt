package com.garlevio.dsapi.v1.type

/**
 * A post the member bookmarked.
 */
data class DsApiUserBookmark(
    @JvmField var post: DsApiUserPostBookmark? = null
)
