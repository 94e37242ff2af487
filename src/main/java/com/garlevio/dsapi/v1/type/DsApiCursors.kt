package com.garlevio.dsapi.v1.type

/**
 * Paging cursor of a comment list: the id to ask for older comments with.
 */
data class DsApiCursors(
    @JvmField var beforeId: Long? = null
)
