package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * An award and how far the member has come towards it. imageUrl, when set, replaces the colored
 * icon.
 */
data class DsApiUserAward(
    @JvmField var id: Long = 0L,
    @JvmField var title: String? = null,
    @JvmField var description: String? = null,
    @JvmField var awardType: DsApiEnums.AwardDisplayTypeEnum? = null,
    @JvmField var granted: Boolean = false,
    @JvmField var grantedCount: Int = 0,
    @JvmField var grantedDate: Date? = null,
    @JvmField var resetDate: Date? = null,
    @JvmField var timeFrame: String? = null,
    @JvmField var imageUrl: String? = null,
    @JvmField var color: String? = null,
    @JvmField var icon: DsApiEnums.AwardIconEnum? = null,
    @JvmField var requirements: List<Requirement>? = null
) {
    /**
     * One condition of the award, such as a number of shares, with the member's progress.
     */
    data class Requirement(
        @JvmField var type: DsApiEnums.WorkflowTriggerEnum? = null,
        @JvmField var currentValue: Int = 0,
        @JvmField var requirementValue: Int = 0
    )
}
