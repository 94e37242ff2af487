package com.garlevio.dsapi.v1.type

/**
 * A division of the organization a member can belong to. memberHidden divisions are not
 * offered to the member.
 */
data class DsApiDivision(
    @JvmField var divisionId: Long = 0L,
    @JvmField var name: String? = null,
    @JvmField var memberHidden: Boolean = false
)
