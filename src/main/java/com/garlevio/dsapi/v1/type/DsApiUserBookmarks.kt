package com.garlevio.dsapi.v1.type

/**
 * The member's bookmarks.
 */
data class DsApiUserBookmarks(
    @JvmField var bookmarks: List<DsApiUserBookmark>? = null
)
