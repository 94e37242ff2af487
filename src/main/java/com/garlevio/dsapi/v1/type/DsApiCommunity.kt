package com.garlevio.dsapi.v1.type

/**
 * The community and, depending on the includes asked for, its settings, theme, security rules,
 * links and sharing options.
 */
data class DsApiCommunity(
    @JvmField var name: String? = null,
    @JvmField var translatedName: String? = null,
    @JvmField var hostName: String? = null,
    @JvmField var squareLogoUrl: String? = null,
    @JvmField var info: DsApiCommunityInfo? = null,
    @JvmField var settings: DsApiCommunitySettings? = null,
    @JvmField var theme: DsApiCommunityTheme? = null,
    @JvmField var security: DsApiCommunitySecurity? = null,
    @JvmField var registration: DsApiCommunityRegistration? = null,
    @JvmField var links: List<DsApiCustomLink>? = null,
    @JvmField var dedicatedAreas: Map<String, Long>? = null,
    @JvmField var providers: Map<String, DsApiProvider>? = null,
    @JvmField var otherSharingOptions: List<DsApiOtherSharingOptionConfig>? = null,
    @JvmField var mobileApps: MobileApps? = null,
    @JvmField var submissionMessages: DsApiSubmissionMessages? = null
) {
    /**
     * The store listing of the app, per platform.
     */
    data class MobileApps(
        @JvmField var android: DsApiMobileAppInfo? = null
    )
}
