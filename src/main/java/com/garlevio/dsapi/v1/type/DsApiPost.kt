/*
 * Holds one post's data as mutable public fields and converts seven string-valued attributes to
 * and from their DsApiEnums constants. Each getter scans its enum's values() for a constant whose
 * name equals the stored string and returns null when nothing matches. Each setter writes the
 * constant's name, or null. The getters and setters touch only their own field, so they can be
 * called in any order and need no setup beyond the constructor defaults.
 */
package com.garlevio.dsapi.v1.type

import java.util.Date

/**
 * Represents an individual post, which can consist of many different types of posts.
 *
 * Type, state and mode values are kept as enum names in string fields; the accessor functions
 * below convert them to and from the matching [DsApiEnums] constants.
 */
data class DsApiPost(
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
    @JvmField var currentTime: Date? = null
) {

    // Walks ApprovalStateEnum.values() in declaration order and returns the first constant whose
    // name matches approvalState. Enum names are unique, so at most one constant can match, and
    // calling setApprovalState(x) then this getter gives back x.
    fun getApprovalState(): DsApiEnums.ApprovalStateEnum? {
        for (ase in DsApiEnums.ApprovalStateEnum.values()) {
            // The receiver is the non-null constant name, so a null approvalState makes equals
            // return false rather than throw. The comparison is case-sensitive: a stored string
            // that differs from a constant's name only in letter case matches nothing.
            if (ase.name.equals(approvalState)) {
                return ase
            }
        }
        // Reached when approvalState is null or holds a string that names no constant. Such a
        // string is not cleared from the field; it stays there, and every later call returns null
        // again.
        return null
    }

    // Stores the enum's name, which is exactly the string the getter compares against. Passing
    // null clears the field, so the getter then returns null.
    fun setApprovalState(ase: DsApiEnums.ApprovalStateEnum?) {
        this.approvalState = ase?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getDisplayMode(): DsApiEnums.DisplayModeEnum? {
        // Uses the same linear name match as getApprovalState, applied to displayMode. Each call
        // to values() builds a fresh array, and the loop costs one comparison per constant.
        for (dme in DsApiEnums.DisplayModeEnum.values()) {
            if (dme.name.equals(displayMode)) {
                return dme
            }
        }
        // Null here covers two cases: displayMode was never set, or it holds a string that does
        // not name a DisplayModeEnum constant.
        return null
    }

    // Writing null erases any earlier string, including one that matched no constant.
    fun setDisplayMode(dme: DsApiEnums.DisplayModeEnum?) {
        this.displayMode = dme?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getLiveStreamState(): DsApiEnums.LiveStreamStateEnum? {
        // Returns the LiveStreamStateEnum constant named by liveStreamState, or null. This
        // conversion works independently of the isLiveStream flag.
        for (lsse in DsApiEnums.LiveStreamStateEnum.values()) {
            if (lsse.name.equals(liveStreamState)) {
                return lsse
            }
        }
        return null
    }

    // Only liveStreamState changes; isLiveStream is left as it was.
    fun setLiveStreamState(lsse: DsApiEnums.LiveStreamStateEnum?) {
        this.liveStreamState = lsse?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getPostBylineType(): DsApiEnums.ArticleBylineTypeEnum? {
        // The enum type here is ArticleBylineTypeEnum, even though the field is named
        // postBylineType. Callers get an ArticleBylineTypeEnum back.
        for (abte in DsApiEnums.ArticleBylineTypeEnum.values()) {
            if (abte.name.equals(postBylineType)) {
                return abte
            }
        }
        return null
    }

    // Stores abte.name, so a get right after a set with a non-null value returns the same
    // constant.
    fun setPostBylineType(abte: DsApiEnums.ArticleBylineTypeEnum?) {
        this.postBylineType = abte?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getPostSourceType(): DsApiEnums.ArticleSourceTypeEnum? {
        // Maps postSourceType to an ArticleSourceTypeEnum constant by exact, case-sensitive name,
        // returning null when there is no match.
        for (aste in DsApiEnums.ArticleSourceTypeEnum.values()) {
            if (aste.name.equals(postSourceType)) {
                return aste
            }
        }
        return null
    }

    // The string field is separate from the numeric postSourceId, and this setter does not touch
    // postSourceId.
    fun setPostSourceType(aste: DsApiEnums.ArticleSourceTypeEnum?) {
        this.postSourceType = aste?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getPostType(): DsApiEnums.ArticleTypeEnum? {
        // The explicit element type on the loop variable does not change the behavior. The match
        // still returns the first ArticleTypeEnum constant whose name equals postType.
        for (ate: DsApiEnums.ArticleTypeEnum in DsApiEnums.ArticleTypeEnum.values()) {
            if (ate.name.equals(postType)) {
                return ate
            }
        }
        return null
    }

    // Passing null makes postType null, and getPostType then returns null.
    fun setPostType(ate: DsApiEnums.ArticleTypeEnum?) {
        this.postType = ate?.name
    }

// -------------------------------------------------------------------------------------------------------------------------------------

    fun getStatus(): DsApiEnums.StatusEnum? {
        // Converts status to a StatusEnum constant with the same case-sensitive name lookup as the
        // other getters.
        for (se in DsApiEnums.StatusEnum.values()) {
            if (se.name.equals(status)) {
                return se
            }
        }
        // Null when status is null or unrecognised, so a caller cannot tell a missing value from
        // an unknown one without reading the raw field.
        return null
    }

    // Setting a constant and then reading the raw status field gives that constant's name string.
    fun setStatus(se: DsApiEnums.StatusEnum?) {
        this.status = se?.name
    }
}
