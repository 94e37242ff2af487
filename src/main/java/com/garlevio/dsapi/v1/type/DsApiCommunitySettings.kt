/*
 * Holds a community's settings as one mutable record, with defaults of false, zero or null for any
 * value not supplied. Settings that take one of a fixed set of choices are stored as plain String
 * names. Paired get and set methods convert between those strings and constants of the matching
 * DsApiEnums type. Each getter scans the enum's values() for a constant whose name equals the
 * stored string, so a null or unmatched string reads back as null rather than throwing. Each
 * setter stores the constant's name, or null, so a set followed by a get returns the same
 * constant.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiCommunitySettings(
    @JvmField var allowAnonymousNewsFeedAccess: Boolean = false,
    @JvmField var allowImageSubmission: String? = null,
    @JvmField var allowUsersToCategorizePosts: String? = null,
    @JvmField var allowUsersToMakePostsShareable: Boolean = false,
    @JvmField var allowUsersToTagPosts: String? = null,
    @JvmField var allowUsersToTargetPosts: String? = null,
    @JvmField var articleRoutingBaseUrl: String? = null,
    @JvmField var apiGateway: DsApiUrl? = null,
    @JvmField var documentAttachmentMaxFileSizeInMb: Long = 0L,
    @JvmField var documentAttachmentMaxFileUploadCount: Int = 0,
    @JvmField var durationOfMessagesToStoreInDays: Int = 0,
    @JvmField var allowSearchEngineIndexing: Boolean = false,
    @JvmField var emailVerification: String? = null,
    @JvmField var emailVisibility: String? = null,
    @JvmField var enableBackgroundScreenshotProtection: Boolean = false,
    @JvmField var enableBiometricAuthentication: Boolean = false,
    @JvmField var enableCategoryDiscovery: Boolean = false,
    @JvmField var enableCustomPages: Boolean = false,
    @JvmField var enableDivisions: Boolean = false,
    @JvmField var enableDocumentAttachments: Boolean = false,
    @JvmField var enabledProcessors: List<String>? = null,
    @JvmField var enableEditProfileImage: Boolean = false,
    @JvmField var enableEmailFeatures: Boolean = false,
    @JvmField var enableEmailForUsernameUsers: Boolean = false,
    @JvmField var enableEmailSignOn: Boolean = false,
    @JvmField var enableEnhancedMentionSupport: Boolean = false,
    @JvmField var enableFacebookBotTrap: Boolean = false,
    @JvmField var enableFullProfiles: Boolean = false,
    @JvmField var enableGoogleTranslate: Boolean = false,
    @JvmField var enableInviteContacts: Boolean = false,
    @JvmField var enableLanguageTargeting: Boolean = false,
    @JvmField var enableLeaderboards: Boolean = false,
    @JvmField var enableLinkedInClickTracking: Boolean = false,
    @JvmField var enableMemberEditName: Boolean = false,
    @JvmField var enableMemberPhoneNumber: Boolean = false,
    @JvmField var enableMemberToMemberInvites: Boolean = false,
    @JvmField var enableMemberToMemberMessages: Boolean = false,
    @JvmField var enableMessages: Boolean = false,
    @JvmField var enableMobileApps: Boolean = false,
    @JvmField var enableMobileOverlayTips: Boolean = false,
    @JvmField var enableMobileManagerContentCreation: Boolean = false,
    @JvmField var enableMyContentCategory: Boolean = false,
    @JvmField var enableNativeMobileSharing: Boolean = false,
    @JvmField var enableNewMemberInvitations: Boolean = false,
    @JvmField var enableOrganizationalHierarchy: Boolean = false,
    @JvmField var enablePendo: Boolean = false,
    @JvmField var enableDataDogForMobile: Boolean = false,
    @JvmField var enableRollingSessionExpiry: Boolean = false,
    @JvmField var enableSensitiveFormAutocomplete: Boolean = false,
    @JvmField var enableShareByEmail: Boolean = false,
    @JvmField var enableShareDialogV8: Boolean = false,
    @JvmField var enableSharingStatsCsvDownload: Boolean = false,
    @JvmField var enableSms: Boolean = false,
    @JvmField var enableSso: Boolean = false,
    @JvmField var enableSsoCertificateAuthentication: Boolean = false,
    @JvmField var enableSuggestedShareText: String? = null,
    @JvmField var enableSurveys: Boolean = false,
    @JvmField var enableUserDirectory: Boolean = false,
    @JvmField var enableUserGeolocation: Boolean = false,
    @JvmField var enableUsernameSignOn: Boolean = false,
    @JvmField var enableWelcomeBanner: Boolean = false,
    @JvmField var enableVideoLiveStreaming: Boolean = false,
    @JvmField var enhancedApiSecurity: Boolean = false,
    @JvmField var enhancedSharingFlow: Boolean = false,
    @JvmField var externalAuthenticationBehavior: String? = null,
    @JvmField var facebookMessengerConfig: DsApiFacebookMessengerConfig? = null,
    @JvmField var featuredContentCategoryId: Long = 0L,
    @JvmField var googleAnalyticsId: String? = null,
    @JvmField var isScheduledSharingEnabled: Boolean = false,
    @JvmField var liveStreamMaxLengthInSeconds: Int = 0,
    @JvmField var managerOnlySignIn: Boolean = false,
    @JvmField var maxDivisions: Int = 0,
    @JvmField var maximumVideoFileSize: Long = 0L,
    @JvmField var maxNumberOfScheduledShares: Int = 0,
    @JvmField var memberCanEditDivisionsAfterOnboarding: Boolean = false,
    @JvmField var mobileUserGeoLocationRules: String? = null,
    @JvmField var registrationPrivacyType: String? = null,
    @JvmField var requireSmsPinVerification: Boolean = false,
    @JvmField var reportPostEmail: String? = null,
    @JvmField var scimDivisionType: String? = null,
    @JvmField var shareButtonSocialPosts: Boolean = false,
    @JvmField var shareDialogVersion: String? = null,
    @JvmField var showPostShareLinks: Boolean = false,
    @JvmField var ssoBlankEmailFakeDomain: String? = null,
    @JvmField var ssoEmailCollectionMode: String? = null,
    @JvmField var ssoLogoutUrl: String? = null,
    @JvmField var ssoLoginUrl: String? = null,
    @JvmField var supportAccessExpiration: Date? = null,
    @JvmField var usePersistentAuthentication: Boolean = false,
    @JvmField var userNameVerification: String? = null,
    @JvmField var whiteListDomains: List<String>? = null,
    @JvmField var feedLayoutOptions: List<String>? = null,
    @JvmField var defaultFeedLayout: String? = null,
    @JvmField var defaultInterfaceLanguage: String? = null,
    @JvmField var enableShareCapping: Boolean = false
) {
    // Returns the enum constant whose name matches enableSuggestedShareText, or null when the
    // string is null or matches no constant.
    fun getEnableSuggestedShareText(): DsApiEnums.EnableSuggestedShareTextEnum? {
        // values() returns a fresh array on each call, so every lookup is a linear scan over all
        // constants with no caching.
        for (esste in DsApiEnums.EnableSuggestedShareTextEnum.values())
            // String == is content equality and is case-sensitive: a stored name that differs from
            // a constant name only in letter case matches nothing, and the method returns null.
            if (esste.name == this.enableSuggestedShareText)
                return esste
        return null
    }
    // Stores only the constant's name, so the string field always holds either null or a valid
    // name after this call; passing null clears the setting.
    fun setEnableSuggestedShareText(enableSuggestedShareText: DsApiEnums.EnableSuggestedShareTextEnum?) {
        this.enableSuggestedShareText = enableSuggestedShareText?.name
    }

    // Uses the same name-matching lookup as above: the stored emailVisibility string must equal an
    // EmailVisibilityEnum name exactly, or null is returned.
    fun getEmailVisibility(): DsApiEnums.EmailVisibilityEnum? {
        for (eve in DsApiEnums.EmailVisibilityEnum.values())
            if (eve.name == this.emailVisibility)
                return eve
        return null
    }
    // Stores the constant's name; null clears the field, and getEmailVisibility then returns null.
    fun setEmailVisibility(emailVisibility: DsApiEnums.EmailVisibilityEnum?) {
        this.emailVisibility = emailVisibility?.name
    }

    // Resolves registrationPrivacyType by exact name match; a string written directly into the
    // public field that is not a constant name reads back as null here.
    fun getRegistrationPrivacyType(): DsApiEnums.RegistrationPrivacyTypeEnum? {
        for (rpte in DsApiEnums.RegistrationPrivacyTypeEnum.values())
            if (rpte.name == this.registrationPrivacyType)
                return rpte
        return null
    }
    fun setRegistrationPrivacyType(registrationPrivacyType: DsApiEnums.RegistrationPrivacyTypeEnum?) {
        this.registrationPrivacyType = registrationPrivacyType?.name
    }

    // Resolves defaultFeedLayout to a MemberAppFeedLayout constant by exact name. Nothing checks
    // that the resolved value appears in feedLayoutOptions.
    fun getDefaultFeedLayout(): DsApiEnums.MemberAppFeedLayout? {
        for (layout in DsApiEnums.MemberAppFeedLayout.values())
            if (layout.name == this.defaultFeedLayout)
                return layout
        return null
    }
    fun setDefaultFeedLayout(defaultFeedLayout: DsApiEnums.MemberAppFeedLayout?) {
        this.defaultFeedLayout = defaultFeedLayout?.name
    }

    // Reads userNameVerification through VerificationOptionEnum, the same enum used for
    // emailVerification, so the two settings accept the same set of names.
    fun getUserNameVerification(): DsApiEnums.VerificationOptionEnum? {
        for (voe in DsApiEnums.VerificationOptionEnum.values())
            if (voe.name == this.userNameVerification)
                return voe
        return null
    }
    fun setUserNameVerification(userNameVerification: DsApiEnums.VerificationOptionEnum?) {
        this.userNameVerification = userNameVerification?.name
    }

    // Maps the allowImageSubmission string to its AllowImageSubmissionEnum constant, or to null
    // when nothing matches.
    fun getAllowImageSubmission(): DsApiEnums.AllowImageSubmissionEnum? {
        for (aise in DsApiEnums.AllowImageSubmissionEnum.values())
            if (aise.name == this.allowImageSubmission)
                return aise
        return null
    }
    fun setAllowImageSubmission(allowImageSubmission: DsApiEnums.AllowImageSubmissionEnum?) {
        this.allowImageSubmission = allowImageSubmission?.name
    }

    // Returns the ShareDialogVersions constant named by shareDialogVersion. This string field is
    // separate from the Boolean enableShareDialogV8, and nothing here keeps the two consistent.
    fun getShareDialogVersion(): DsApiEnums.ShareDialogVersions? {
        for (versions in DsApiEnums.ShareDialogVersions.values())
            if (versions.name == this.shareDialogVersion) {
                return versions
            }
        return null
    }
    fun setShareDialogVersion(shareDialogVersion: DsApiEnums.ShareDialogVersions?) {
        this.shareDialogVersion = shareDialogVersion?.name
    }

    // Same lookup as getUserNameVerification but against emailVerification; the two fields are
    // stored and resolved independently.
    fun getEmailVerification(): DsApiEnums.VerificationOptionEnum? {
        for (voe in DsApiEnums.VerificationOptionEnum.values()) {
            if (voe.name == this.emailVerification)
                return voe
        }
        return null
    }
    fun setEmailVerification(emailVerification: DsApiEnums.VerificationOptionEnum?) {
        this.emailVerification = emailVerification?.name
    }

    // Resolves scimDivisionType by exact name; a null field never equals a constant name, so it
    // returns null.
    fun getScimDivisionType(): DsApiEnums.ScimDivisionTypeEnum? {
        for (sdte in DsApiEnums.ScimDivisionTypeEnum.values()) {
            if (sdte.name == this.scimDivisionType) {
                return sdte
            }
        }
        return null
    }
    fun setScimDivisionType(scimDivisionType: DsApiEnums.ScimDivisionTypeEnum?) {
        this.scimDivisionType = scimDivisionType?.name
    }

    // One of three settings typed by AllowOrRequireEnum; each getter reads only its own field, so
    // tagging, targeting and categorizing can hold different choices.
    fun getAllowUsersToTagPosts(): DsApiEnums.AllowOrRequireEnum? {
        for (aore in DsApiEnums.AllowOrRequireEnum.values()) {
            if (aore.name == this.allowUsersToTagPosts)
                return aore
        }
        return null
    }
    fun setAllowUsersToTagPosts(allowUsersToTagPosts: DsApiEnums.AllowOrRequireEnum?) {
        this.allowUsersToTagPosts = allowUsersToTagPosts?.name
    }

    // Converts externalAuthenticationBehavior to its enum constant by exact name; an unknown
    // string yields null instead of an exception, unlike a valueOf lookup.
    fun getExternalAuthenticationBehavior(): DsApiEnums.ExternalAuthenticationBehaviorEnum? {
        for (eabe in DsApiEnums.ExternalAuthenticationBehaviorEnum.values()) {
            if (eabe.name == this.externalAuthenticationBehavior) {
                return eabe
            }
        }
        return null
    }
    fun setExternalAuthenticationBehavior(externalAuthenticationBehavior: DsApiEnums.ExternalAuthenticationBehaviorEnum?) {
        this.externalAuthenticationBehavior = externalAuthenticationBehavior?.name
    }

    // Resolves allowUsersToTargetPosts against AllowOrRequireEnum with the same scan as
    // getAllowUsersToTagPosts.
    fun getAllowUsersToTargetPosts(): DsApiEnums.AllowOrRequireEnum? {
        for (aore in DsApiEnums.AllowOrRequireEnum.values()) {
            if (aore.name == this.allowUsersToTargetPosts)
                return aore
        }
        return null
    }
    fun setAllowUsersToTargetPosts(allowUsersToTargetPosts: DsApiEnums.AllowOrRequireEnum?) {
        this.allowUsersToTargetPosts = allowUsersToTargetPosts?.name
    }

    // Resolves allowUsersToCategorizePosts the same way; null or unmatched text gives null.
    fun getAllowUsersToCategorizePosts(): DsApiEnums.AllowOrRequireEnum? {
        for (aore in DsApiEnums.AllowOrRequireEnum.values()) {
            if (aore.name == this.allowUsersToCategorizePosts)
                return aore
        }
        return null
    }
    fun setAllowUsersToCategorizePosts(allowUsersToCategorizePosts: DsApiEnums.AllowOrRequireEnum?) {
        this.allowUsersToCategorizePosts = allowUsersToCategorizePosts?.name
    }

    // Resolves ssoEmailCollectionMode to an EmailCollectionModeEnum constant by exact name, or
    // null.
    fun getSsoEmailCollectionMode(): DsApiEnums.EmailCollectionModeEnum? {
        for (ecme in DsApiEnums.EmailCollectionModeEnum.values()) {
            if (ecme.name == this.ssoEmailCollectionMode) {
                return ecme
            }
        }
        return null
    }
    // Stores the mode's name; for example, setting a constant and then calling
    // getSsoEmailCollectionMode returns that same constant, because names are unique within an
    // enum.
    fun setSsoEmailCollectionMode(ssoEmailCollectionMode: DsApiEnums.EmailCollectionModeEnum?) {
        this.ssoEmailCollectionMode = ssoEmailCollectionMode?.name
    }
}
