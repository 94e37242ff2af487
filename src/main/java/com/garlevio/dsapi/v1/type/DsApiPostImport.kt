/*
 * Holds one post as an import record: the post's text in plain, raw and entity-marked forms, along
 * with dates, sharing and scoring values, per-user flags, and nested author, media, tag, survey
 * and share data. Every property has a default of false, 0 or null, so an instance can be built
 * with no arguments and filled field by field. Seven enum-valued properties are stored as the
 * constant's name in a plain String. Paired get/set methods convert between that string and the
 * typed constant, and any call order works.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

data class DsApiPostImport(
    @JvmField var isPotentialDuplicate: Boolean = false,
    @JvmField var isSharingBlacklisted: Boolean = false,
    @JvmField var currentTime: Date? = null,
    @JvmField var postId: String? = null,
    @JvmField var postSourceId: Long = 0,
    @JvmField var title: String? = null,
    @JvmField var titleWithEntities: String? = null,
    @JvmField var description: String? = null,
    @JvmField var descriptionWithEntities: String? = null,
    @JvmField var tagLine: String? = null,
    @JvmField var content: String? = null,
    @JvmField var rawContent: String? = null,
    @JvmField var contentWithEntities: String? = null,
    @JvmField var rawContentWithEntities: String? = null,
    @JvmField var creatorComments: String? = null,
    @JvmField var creatorInfo: DsApiUserOverview? = null,
    @JvmField var location: String? = null,
    @JvmField var properties: Map<String, String>? = null,
    @JvmField var permaLink: String? = null,
    @JvmField var cleanPermaLink: String? = null,
    @JvmField var postType: String? = null,
    @JvmField var postSourceType: String? = null,
    @JvmField var postBylineType: String? = null,
    @JvmField var provider: String? = null,
    @JvmField var approvalState: String? = null,
    @JvmField var displayMode: String? = null,
    @JvmField var status: String? = null,
    @JvmField var userEditable: Boolean = false,
    @JvmField var userShareable: Boolean = false,
    @JvmField var userCommentable: Boolean = false,
    @JvmField var userLikeable: Boolean = false,
    @JvmField var userTranslatable: Boolean = false,
    @JvmField var sharable: Boolean = false,
    @JvmField var broadcasted: Boolean = false,
    @JvmField var pinned: Boolean = false,
    @JvmField var publishDate: Date? = null,
    @JvmField var modifiedDate: Date? = null,
    @JvmField var createdDate: Date? = null,
    @JvmField var startDate: Date? = null,
    @JvmField var endDate: Date? = null,
    @JvmField var eventStartDate: Date? = null,
    @JvmField var eventEndDate: Date? = null,
    @JvmField var providerTimeStamp: Date? = null,
    @JvmField var receivedPublishPoints: Boolean = false,
    @JvmField var suggestedShareText: String? = null,
    @JvmField var shortSuggestedShareText: String? = null,
    @JvmField var suggestedShareTextList: List<String>? = null,
    @JvmField var shortSuggestedShareTextList: List<String>? = null,
    @JvmField var sharePoints: Int = 0,
    @JvmField var clickPoints: Int = 0,
    @JvmField var providerPostId: String? = null,
    @JvmField var pageTemplateId: String? = null,
    @JvmField var pageTemplateName: String? = null,
    @JvmField var urlSlug: String? = null,
    @JvmField var classification: String? = null,
    @JvmField var shareWithImages: Boolean = false,
    @JvmField var shareImagesOnly: Boolean = false,
    @JvmField var actions: String? = null,
    @JvmField var mentions: String? = null,
    @JvmField var statistics: DsApiPostStatistics? = null,
    @JvmField var userShareInfo: DsApiPostUserShareInfo? = null,
    @JvmField var author: DsApiPostAuthor? = null,
    @JvmField var links: List<DsApiPostLinkInfo>? = null,
    @JvmField var tags: List<DsApiPostTag>? = null,
    @JvmField var media: List<DsApiPostMedia>? = null,
    @JvmField var images: Map<String, DsApiImageInfo>? = null,
    @JvmField var imageGallery: List<DsApiImageInfo>? = null,
    @JvmField var candidateImages: List<DsApiPostCandidateImage>? = null,
    @JvmField var largeImageAssetId: String? = null,
    @JvmField var visible: Boolean = false,
    @JvmField var shareDisclosures: List<DsApiPostShareDisclosure>? = null,
    @JvmField var shareCommentRules: List<DsApiPostShareCommentRules>? = null,
    @JvmField var language: String? = null,
    @JvmField var userHidden: Boolean = false,
    @JvmField var isViewedByUser: Boolean = false,
    @JvmField var isDiscussionViewedByUser: Boolean = false,
    @JvmField var isLikedByUser: Boolean = false,
    @JvmField var isCommentedByUser: Boolean = false,
    @JvmField var isBookmarkedByUser: Boolean = false,
    @JvmField var internalDiscussionsEnabled: Boolean = false,
    @JvmField var isLikeable: Boolean = false,
    @JvmField var isSocialPost: Boolean = false,
    @JvmField var isSocialPostProvider: Boolean = false,
    @JvmField var documents: List<DsApiDocumentInfo>? = null,
    @JvmField var isSharedByUser: Boolean = false,
    @JvmField var targets: List<DsApiTargetOverview>? = null,
    @JvmField var categories: List<DsApiCategoryOverview>? = null,
    @JvmField var isLiveStream: Boolean = false,
    @JvmField var liveStreamState: String? = null,
    @JvmField var socialComments: List<DsApiPostSocialComment>? = null,
    @JvmField var surveyId: Long = 0,
    @JvmField var survey: DsApiSurveyWithAnswers? = null,
    @JvmField var directShares: List<DsApiDirectShare>? = null,
    @JvmField var isExpired: Boolean = false,
) {
    // The enum accessors map the stored name back to its constant, or null if none matches.
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? =
        DsApiEnums.ApprovalStateEnum.values().firstOrNull { it.name == approvalState }

    // Stores the constant's name, for example a constant named APPROVED becomes "APPROVED".
    // Passing null clears the field.
    fun setApprovalState(enumValue: DsApiEnums.ApprovalStateEnum?) {
        // Because names are unique within an enum, the getter returns this same constant
        // afterwards.
        approvalState = enumValue?.name
    }

    // The lookup is an exact, case-sensitive name match over values(). A string written directly
    // into displayMode with different casing stays in the field, but the getter returns null for
    // it.
    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? =
        DsApiEnums.DisplayModeEnum.values().firstOrNull { it.name == displayMode }

    // Writing through this setter guarantees the stored string round-trips through getDisplayMode.
    fun setDisplayMode(enumValue: DsApiEnums.DisplayModeEnum?) {
        displayMode = enumValue?.name
    }

    // values() returns a fresh array on each call, so each read scans every constant of the enum.
    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? =
        DsApiEnums.LiveStreamStateEnum.values().firstOrNull { it.name == liveStreamState }

    // A null argument sets liveStreamState to null, and the getter then returns null.
    fun setLiveStreamState(enumValue: DsApiEnums.LiveStreamStateEnum?) {
        liveStreamState = enumValue?.name
    }

    // The String field is named for the post, but the lookup uses ArticleBylineTypeEnum. The
    // stored text must match one of that enum's constant names.
    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? =
        DsApiEnums.ArticleBylineTypeEnum.values().firstOrNull { it.name == postBylineType }

    // Overwrites any string previously assigned directly to postBylineType.
    fun setPostBylineType(enumValue: DsApiEnums.ArticleBylineTypeEnum?) {
        postBylineType = enumValue?.name
    }

    // Returns null both when postSourceType is null and when it holds a name that is not in
    // ArticleSourceTypeEnum.
    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? =
        DsApiEnums.ArticleSourceTypeEnum.values().firstOrNull { it.name == postSourceType }

    // Only the enum name is kept. Any other data the constant carries is not stored on the post.
    fun setPostSourceType(enumValue: DsApiEnums.ArticleSourceTypeEnum?) {
        postSourceType = enumValue?.name
    }

    // The postType string is resolved against ArticleTypeEnum by name on every call, and no result
    // is cached.
    fun getPostType(): DsApiEnums.ArticleTypeEnum? =
        DsApiEnums.ArticleTypeEnum.values().firstOrNull { it.name == postType }

    // Null clears postType, and a non-null constant stores its name.
    fun setPostType(enumValue: DsApiEnums.ArticleTypeEnum?) {
        postType = enumValue?.name
    }

    // The same name lookup as the other accessors, applied to the status string against
    // StatusEnum.
    fun getStatus(): DsApiEnums.StatusEnum? =
        DsApiEnums.StatusEnum.values().firstOrNull { it.name == status }

    // After this call, getStatus returns enumValue, or null when enumValue was null.
    fun setStatus(enumValue: DsApiEnums.StatusEnum?) {
        status = enumValue?.name
    }
}
