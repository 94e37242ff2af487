package com.garlevio.dsapi.v1.type

/**
 * The part of the organization a broadcast goes to: the reports of managerId, as far down as
 * searchType (the OrganizationalSearchTypeEnum name) says.
 */
data class DsApiOrganizationalHierarchy(
    @JvmField var managerId: Long = 0L,
    @JvmField var searchType: String? = null
) {
    fun setSearchType(value: DsApiEnums.OrganizationalSearchTypeEnum?) {
        searchType = value?.name
    }
}
