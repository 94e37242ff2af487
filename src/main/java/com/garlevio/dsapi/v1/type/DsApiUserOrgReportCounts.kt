package com.garlevio.dsapi.v1.type

/**
 * How many people report to a manager: directly, further down, and in the whole organization.
 */
data class DsApiUserOrgReportCounts(
    @JvmField var directReports: Int = 0,
    @JvmField var extendedReports: Int = 0,
    @JvmField var fullOrganization: Int = 0
)
