package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * A member of the community with their profile, points and settings.
 */
data class DsApiUser(
    @JvmField var id: Long = 0L,
    @JvmField var email: String? = null,
    @JvmField var handle: String? = null,
    @JvmField var displayName: String? = null,
    @JvmField var profilePictureImages: Map<String, DsApiImageInfo>? = null,
    @JvmField var firstName: String? = null,
    @JvmField var lastName: String? = null,
    @JvmField var title: String? = null,
    @JvmField var location: String? = null,
    @JvmField var birthday: Date? = null,
    @JvmField var gender: DsApiEnums.GenderEnum? = null,
    @JvmField var phoneNumber: DsApiPhoneNumber? = null,
    @JvmField var address: DsApiUserAddress? = null,
    @JvmField var affiliations: List<DsApiUserAffiliation>? = null,
    @JvmField var apiInfo: String? = null,
    @JvmField var externalApiUserId: String? = null,
    @JvmField var managerUserId: Long = 0L,
    @JvmField var profileUrls: List<String>? = null,
    @JvmField var divisions: List<DsApiDivision>? = null,
    @JvmField var primaryLanguage: String? = null,
    @JvmField var languages: List<String>? = null,
    @JvmField var timeZone: String? = null,
    @JvmField var status: DsApiEnums.UserStatusEnum? = null,
    @JvmField var isEmailVerified: Boolean = false,
    @JvmField var isSso: Boolean = false,
    @JvmField var profileCompleted: Boolean = false,
    @JvmField var canManageOrganization: Boolean = false,
    @JvmField var privileges: DsApiUserPrivileges? = null,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var pointBalance: Long = 0L,
    @JvmField var redeemedPoints: Long = 0L,
    @JvmField var unredeemedPoints: Long = 0L,
    @JvmField var theme: Theme? = null,
    @JvmField var scheduleSettings: DsApiUserScheduleSettings? = null,
    @JvmField var channels: List<DsApiUserChannel>? = null,
    @JvmField var defaultSharingChannelIds: List<Long>? = null,
    @JvmField var permissions: DsApiUserPermissions? = null,
    @JvmField var postSettings: DsApiUserPostSettings? = null,
    @JvmField var shareableSettings: DsApiUserShareableSettings? = null
) {
    /**
     * The member's own colors, as hex strings; they take precedence over the community's.
     */
    data class Theme(
        @JvmField var primaryColorMobile: String? = null,
        @JvmField var squareLogoUrl: String? = null
    )
}
