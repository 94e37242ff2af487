/*
 * Exposes the app's remote API calls as static entry points. Each method builds a typed
 * NetworkRequest from one of the app.api builder objects and returns the DsApiResponse that
 * NetworkManager.executeRequest produces for it. Data moves one way, from caller arguments to
 * builder to executor, and the request's type parameter fixes the payload type of the returned
 * response. Integer include masks are first turned into lists by an IncludesConverter function
 * chosen per method; all other caller arguments, null or not, are passed on unchanged. The object
 * has no fields, so its calls share no state here and need no particular order, and @JvmStatic
 * lets Java callers invoke them as static methods.
 */
package app.net

import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiAnswers
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts
import com.garlevio.dsapi.v1.type.DsApiCommunity
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import com.garlevio.dsapi.v1.type.DsApiContinuableUserOverview
import com.garlevio.dsapi.v1.type.DsApiConversation
import com.garlevio.dsapi.v1.type.DsApiConversationMessage
import com.garlevio.dsapi.v1.type.DsApiConversations
import com.garlevio.dsapi.v1.type.DsApiConversationsCount
import com.garlevio.dsapi.v1.type.DsApiCustomPageSections
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments
import com.garlevio.dsapi.v1.type.DsApiDiscussionIndividualComment
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiDivisions
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo
import com.garlevio.dsapi.v1.type.DsApiEnums.ApprovalStateEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleBylineTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleSearchSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ArticleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.BookmarkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.CommunityIncludesEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ConversationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.DisplayModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.FeedCommentVisibilityStatusEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.GenderEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.InviteLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.LeaderboardSortModeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.LiveStreamConnectionType
import com.garlevio.dsapi.v1.type.DsApiEnums.LogTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MobileDeviceTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.NotificationActionSource
import com.garlevio.dsapi.v1.type.DsApiEnums.PostNotificationTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderListTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.SearchRequestType
import com.garlevio.dsapi.v1.type.DsApiEnums.ShortUrlTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.TrendingTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivitySourceEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserDirectorySearchType
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationPriorityEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationState
import com.garlevio.dsapi.v1.type.DsApiGalleryImageInfo
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiLanguages
import com.garlevio.dsapi.v1.type.DsApiLeaderboardList
import com.garlevio.dsapi.v1.type.DsApiLeaderboardRanking
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiNewsletter
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTag
import com.garlevio.dsapi.v1.type.DsApiPostTags
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiRelayAuth
import com.garlevio.dsapi.v1.type.DsApiScheduledShare
import com.garlevio.dsapi.v1.type.DsApiScheduledShares
import com.garlevio.dsapi.v1.type.DsApiScriptRun
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSubmittedAnswer
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiSurveyResults
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo
import com.garlevio.dsapi.v1.type.DsApiTimeZones
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import com.garlevio.dsapi.v1.type.DsApiTypeAhead
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotification
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserNotifications
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsCount
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import com.google.gson.JsonObject
import app.api.BroadcastApi
import app.api.CategoryEndpoints
import app.api.CommunityEndpoints
import app.api.ConversationService
import app.api.DivisionService
import app.api.DocumentService
import app.api.EventApi
import app.api.InviteLinkApi
import app.api.IntegrationLogApi
import app.api.LeaderboardApi
import app.api.LiveStreamApi
import app.api.LoginApi
import app.api.MobileApi
import app.api.NewsletterApi
import app.api.NotificationApi
import app.api.PostApi
import app.api.PostDiscussionService
import app.api.PostTagApi
import app.api.ProfileQuestionsApi
import app.api.RegistrationApi
import app.api.RelayAuthApi
import app.api.ScriptApi
import app.api.SearchApi
import app.api.ShareApi
import app.api.SubscriptionApi
import app.api.SurveyApi
import app.api.TargetApi2
import app.api.UserEndpoints
import app.api.UtilityEndpoints
import java.util.Date

object DsApiRequests {

    // Posts
    @JvmStatic
    fun getPost(
        id: String,
        includes: Int,
        userId: Long?
    ): DsApiResponse<DsApiPost> {
        // includes arrives as an Int and is converted by IncludesConverter.toPostIncludesEnumList
        // before the builder sees it. Elsewhere in this object the same kind of Int goes through
        // toUserIncludesEnumList, toStringList or toTranslationItemEnumList instead. The converter
        // is chosen per endpoint, and moving an includes value between methods does not carry its
        // meaning with it. userId may be null and is forwarded as given.
        val request = PostApi.fetchPost(
            id,
            IncludesConverter.toPostIncludesEnumList(includes),
            userId
        )
        // The response comes back exactly as the executor returned it. This object does no retry,
        // caching or unwrapping, so the caller must check the DsApiResponse for failure itself.
        return NetworkManager.executeRequest(request)
    }

    /**
     * This is the batch form of getPost. It uses the same post includes conversion and the same
     * optional userId, but takes a list of ids and yields DsApiPosts. An empty list, or one with
     * repeated ids, reaches the builder unchanged because nothing here filters it.
     */
    @JvmStatic
    fun getPostsByIds(
        ids: List<String>,
        includes: Int,
        userId: Long?
    ): DsApiResponse<DsApiPosts> {
        val request = PostApi.getPostsByIds(
            ids,
            IncludesConverter.toPostIncludesEnumList(includes),
            userId
        )
        // Like every method in this object, it hands back the executor's result without inspecting
        // it. Failures and empty payloads are left for the caller to detect.
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 25 arguments by position to PostApi.createManagedPost, so their order must match
     * that builder's signature. titleWithEntities through contentWithEntities are five String? values in a row,
     * largeImageAssetId through providerPostId are four more, and categoryIds and targetIds are both
     * List<Long>?. Swapping neighbours of the same type compiles silently. Only title is required.
     */
    @JvmStatic
    fun createManagedPost(
        author: DsApiPostAuthor?,
        title: String,
        titleWithEntities: String?,
        description: String?,
        descriptionWithEntities: String?,
        content: String?,
        contentWithEntities: String?,
        sharable: Boolean?,
        permaLink: String?,
        memberVideoUrl: String?,
        approvalStateEnum: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        startDate: Date?,
        endDate: Date?,
        largeImageAssetId: String?,
        language: String?,
        provider: String?,
        providerPostId: String?,
        providerTimeStamp: Date?,
        classification: String?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        documents: List<String>?,
        images: List<DsApiGalleryImageInfo>?,
        notifications: List<PostNotificationTypeEnum>?
    ): DsApiResponse<DsApiPost> {
        // Unlike createArticle, author comes first here and notifications is the last argument.
        // This builder has no postType, tags or share-text fields, so values moved between the two
        // create methods must be placed by parameter name, not by position.
        val request = PostApi.createManagedPost(
            author,
            title,
            titleWithEntities,
            description,
            descriptionWithEntities,
            content,
            contentWithEntities,
            sharable,
            permaLink,
            memberVideoUrl,
            approvalStateEnum,
            displayMode,
            startDate,
            endDate,
            largeImageAssetId,
            language,
            provider,
            providerPostId,
            providerTimeStamp,
            classification,
            categoryIds,
            targetIds,
            documents,
            images,
            notifications
        )
        // This shares createArticle's return path. Both builders yield a request typed for
        // DsApiPost, so both methods return the same response type.
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 41 arguments by position to PostApi.createPost, so their order must match that
     * builder's signature exactly. Long runs share a type: description through
     * permaLink are six String? values, and startDate through
     * providerTimeStamp are five Date? values. sharePoints and clickPoints are both Int?, and
     * categoryIds and targetIds are both List<Long>?. A swap inside any of these runs
     * still compiles and sends values in the wrong fields. Only title is non-null.
     */
    @JvmStatic
    fun createArticle(
        description: String?,
        tagLine: String?,
        content: String?,
        creatorComments: String?,
        location: String?,
        permaLink: String?,
        internalDiscussionsEnabled: Boolean?,
        isLikeable: Boolean?,
        title: String,
        titleWithEntities: String?,
        memberVideoUrl: String?,
        postType: ArticleTypeEnum?,
        postBylineType: ArticleBylineTypeEnum?,
        provider: String?,
        approvalStateEnum: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        sharable: Boolean?,
        startDate: Date?,
        endDate: Date?,
        eventStartDate: Date?,
        eventEndDate: Date?,
        providerTimeStamp: Date?,
        suggestedShareText: String?,
        shortSuggestedShareText: String?,
        sharePoints: Int?,
        clickPoints: Int?,
        providerPostId: String?,
        classification: String?,
        shareWithImages: Boolean?,
        shareImagesOnly: Boolean?,
        linksToExtract: List<DsApiPostLinkInfo>?,
        tags: List<DsApiPostTag>?,
        largeImageAssetId: String?,
        language: String?,
        documents: List<String>?,
        author: DsApiPostAuthor?,
        creatorId: Long?,
        displayCreator: Boolean?,
        categoryIds: List<Long>?,
        targetIds: List<Long>?,
        images: List<DsApiGalleryImageInfo>?
    ): DsApiResponse<DsApiPost> {
        // title is the ninth argument here, after eight optional fields, whereas createManagedPost
        // takes it second. eventStartDate and eventEndDate are separate from startDate and
        // endDate, and all four sit in the same run of Date? values.
        val request = PostApi.createPost(
            description,
            tagLine,
            content,
            creatorComments,
            location,
            permaLink,
            internalDiscussionsEnabled,
            isLikeable,
            title,
            titleWithEntities,
            memberVideoUrl,
            postType,
            postBylineType,
            provider,
            approvalStateEnum,
            displayMode,
            sharable,
            startDate,
            endDate,
            eventStartDate,
            eventEndDate,
            providerTimeStamp,
            suggestedShareText,
            shortSuggestedShareText,
            sharePoints,
            clickPoints,
            providerPostId,
            classification,
            shareWithImages,
            shareImagesOnly,
            linksToExtract,
            tags,
            largeImageAssetId,
            language,
            documents,
            author,
            creatorId,
            displayCreator,
            categoryIds,
            targetIds,
            images
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Attaches an image to post id by URL, and both values are required. uploadPostImageData sends
     * raw bytes with a content type instead, and addPostGalleryImage takes optional URL and byte
     * values plus a display order.
     */
    @JvmStatic
    fun addPostImageUrl(
        id: String,
        url: String
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.addPostImageUrl(id, url)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Begins a video upload for post id through PostApi.startPostVideoUpload. contentType is
     * required and filesize may be null. The upload is completed through completeVideoUpload,
     * which also takes a post id along with a ticket.
     */
    @JvmStatic
    fun startPostVideoUpload(
        id: String,
        contentType: String,
        filesize: Long?
    ): DsApiResponse<DsApiStartUploadPostVideo> {
        val request = PostApi.startPostVideoUpload(id, contentType, filesize)
        return NetworkManager.executeRequest(request)
    }

    /**
     * ticket and mimeType are required. width and height are nullable
     * independently, and nothing here checks that both or neither are set. duration may be null.
     */
    @JvmStatic
    fun completeVideoUpload(
        id: String,
        ticket: String,
        width: Int?,
        height: Int?,
        mimeType: String,
        duration: Long?
    ): DsApiResponse<DsApiSuccess> {
        // The builder receives width before height, with mimeType between height and duration.
        // width and height are both Int?, so exchanging them compiles and sends each value to the
        // other field.
        val request = PostApi.completePostVideoUpload(
            id,
            ticket,
            width,
            height,
            mimeType,
            duration
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * The image and avatar arrive as String? while the thumbnail is a ByteArray?. All four payload
     * values, displayOrder included, may be null and are forwarded unchanged.
     */
    @JvmStatic
    fun addPostGalleryImage(
        id: String,
        url: String?,
        displayOrder: Int?,
        imageData: ByteArray?,
        contentType: String?
    ): DsApiResponse<DsApiSuccess> {
        // The builder receives id, url, displayOrder, imageData and contentType in that order.
        // Nothing here requires a contentType when imageData is set, or any payload at all, so a
        // call with every optional value null still produces a request.
        val request = PostApi.addPostGalleryImage(
            id,
            url,
            displayOrder,
            imageData,
            contentType
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Both the bytes and their content type are required here, unlike addPostGalleryImage. The
     * wrapper's name differs from the builder it calls, PostApi.uploadPostImage.
     */
    @JvmStatic
    fun uploadPostImageData(
        id: String,
        imageData: ByteArray,
        contentType: String
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.uploadPostImage(id, imageData, contentType)
        return NetworkManager.executeRequest(request)
    }

    /** The community's public posts (GET posts/public; the guest feed). */
    @JvmStatic
    fun getPublicPosts(
        includes: Int,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?
    ): DsApiResponse<DsApiPostStream> {
        // Uses the same post includes conversion as the other post lists. idsOnly, skip and take
        // may be null and are forwarded unchanged, with skip before take as in getPostStream.
        val request = PostApi.listPublicPosts(
            IncludesConverter.toPostIncludesEnumList(includes),
            idsOnly,
            skip,
            take
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Pages with take and an after String rather than a skip offset. includes is the last argument
     * here and is converted with toPostIncludesEnumList before the builder sees it.
     */
    @JvmStatic
    fun getRecommendedPosts(
        take: Int?,
        after: String?,
        includes: Int
    ): DsApiResponse<DsApiRecommendedPosts> {
        val request = PostApi.listRecommendedPosts(
            take,
            after,
            IncludesConverter.toPostIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * trendingType may be null. skip and take bound the page, and includes is converted with the
     * post converter, as in getPublicPosts and getPostStream.
     */
    @JvmStatic
    fun getTrendingPosts(
        trendingType: TrendingTypeEnum?,
        skip: Int?,
        take: Int?,
        includes: Int
    ): DsApiResponse<DsApiTrendingPosts> {
        val request = PostApi.listTrendingPosts(
            trendingType,
            skip,
            take,
            IncludesConverter.toPostIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Records a view of post id through EventApi rather than PostApi. The two user identifiers,
     * externalUserId (String?) and userId (Long?), differ in type, so they cannot be exchanged
     * without a compile error.
     */
    @JvmStatic
    fun postPostView(
        id: String,
        externalUserId: String?,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request = EventApi.postPostView(
            id, externalUserId, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * userChannelIds is required but may be empty, and it is forwarded as given. userId may be null.
     */
    @JvmStatic
    fun shortenUrl(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        email: Boolean?,
        cutAndPaste: Boolean?,
        urlType: ShortUrlTypeEnum?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiResponse<DsApiShortenUrl> {
        // email and cutAndPaste are adjacent Boolean? values, and activityDetail and comment are
        // both String?, so either pair can be exchanged without a compile error. urlType sits
        // between the flags and userChannelIds.
        val request = PostApi.shortenPostUrl(
            id,
            activitySource,
            activityReason,
            activityDetail,
            email,
            cutAndPaste,
            urlType,
            userChannelIds,
            comment,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * reactionType is required even though the activityDetail text may be null. userChannelIds must be
     * non-null and may be empty.
     */
    @JvmStatic
    fun addPostReaction(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        reactionType: ProviderReactionTypeEnum,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        // Uses the same layout as shortenUrl for the activitySource, activityReason and
        // activityDetail values, userChannelIds, comment and userId. reactionType takes the place
        // of the email, cutAndPaste and urlType values, and the result is a DsApiSuccess rather
        // than a DsApiShortenUrl.
        val request = PostApi.addPostReaction(
            id, activitySource, activityReason, activityDetail, reactionType, userChannelIds, comment, userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Pages with offset and limit instead of the skip and take used by most lists here, and is
     * built by PostApi.listPostSharers. Both paging values may be null.
     */
    @JvmStatic
    fun getPostUsersShared(
        id: String,
        offset: Int?,
        limit: Int?
    ): DsApiResponse<DsApiPostUsersShared> {
        val request = PostApi.listPostSharers(
            id, offset, limit
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * shareAfterDate, shareDelaySeconds, shareType and requestedShareDates are independent nullable inputs.
     * Nothing here checks that they agree, so any combination reaches the builder. userChannelIds
     * is required and may be empty.
     */
    @JvmStatic
    fun sharePost(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        visibility: FeedCommentVisibilityStatusEnum?,
        shareAfterDate: Date?,
        shareDelaySeconds: Int?,
        shareType: ScheduleTypeEnum?,
        requestedShareDates: List<Date>?,
        userChannelIds: List<Long>,
        comment: String?,
        userId: Long?
    ): DsApiResponse<DsApiPostComment> {
        // This is the only method in this object whose result type is DsApiPostComment. visibility
        // sits between the three activity values and the four scheduling values, and userId comes
        // last, as in shortenUrl.
        val request = PostApi.sharePost(
            id,
            activitySource,
            activityReason,
            activityDetail,
            visibility,
            shareAfterDate,
            shareDelaySeconds,
            shareType,
            requestedShareDates,
            userChannelIds,
            comment,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes only the post id, and the DsApiSuccess result is returned without inspection.
     */
    @JvmStatic
    fun excludePost(
        id: String
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.excludePost(id)
        return NetworkManager.executeRequest(request)
    }

    // Post Tags
    @JvmStatic
    fun getPostTags(): DsApiResponse<DsApiPostTags> {
        // Needs no arguments. The explicit NetworkRequest<DsApiPostTags> type ties the builder's
        // result to the response type that executeRequest hands back.
        val request: NetworkRequest<DsApiPostTags> = PostTagApi.fetchPostTags()
        return NetworkManager.executeRequest(request)
    }

    // Category
    @JvmStatic
    fun getCategoryTree(
        publicOnly: Boolean?
    ): DsApiResponse<DsApiCategories> {
        // publicOnly is the only input, may be null, and is forwarded to
        // CategoryEndpoints.getCategories as given.
        val request: NetworkRequest<DsApiCategories> = CategoryEndpoints.getCategories(
            publicOnly
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * This reads through SubscriptionApi.getSubscriptions, not CategoryEndpoints. It still yields
     * the same DsApiCategories type as getCategoryTree, deleteSubscription and
     * updateSubscriptions.
     */
    @JvmStatic
    fun getCategoriesByUser(
        userId: Long
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.getSubscriptions(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Fetches a single DsApiCategory by its Long id through CategoryEndpoints.getCategory.
     */
    @JvmStatic
    fun getCategory(
        categoryId: Long
    ): DsApiResponse<DsApiCategory> {
        val request: NetworkRequest<DsApiCategory> = CategoryEndpoints.getCategory(
            categoryId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * userId comes before categoryId, and both are Long, so exchanging them compiles. The response
     * is a DsApiCategories rather than the DsApiSuccess most deletions here return.
     */
    @JvmStatic
    fun deleteSubscription(
        userId: Long,
        categoryId: Long
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.deleteSubscription(
            userId, categoryId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * skip and take are Int? here, so nothing above 2,147,483,647 can be passed.
     * getComments, listCommentLikes and listUserNotifications take their stamps as Long?, so a
     * value taken from one of those must fit in an Int before it can be used here.
     */
    @JvmStatic
    fun getPostStream(
        categoryId: Long,
        includes: Int,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?,
        excludePinnedPosts: Boolean?,
    ): DsApiResponse<DsApiPostStream> {
        // excludePinnedPosts is the last argument and may be null. categoryId is required here,
        // unlike getPublicPosts and getTrendingPosts, which take no category.
        val request: NetworkRequest<DsApiPostStream> = CategoryEndpoints.getCategoryPosts(
            categoryId,
            IncludesConverter.toPostIncludesEnumList(includes),
            idsOnly,
            skip,
            take,
            excludePinnedPosts
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Calls UserEndpoints.setDefaultSharingChannels with userId and channelIds. A null list and an
     * empty list reach the builder as different values, since nothing here normalises them.
     */
    @JvmStatic
    fun updateUserChannels(
        userId: Long,
        channelIds: List<Long>?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.setDefaultSharingChannels(
            userId, channelIds
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes a single channelId plus an optional ids list, both Long-based, so each must stay in
     * its own position. activitySource is the only activity value sent here, without a reason or
     * detail.
     */
    @JvmStatic
    fun removeChannel(
        userId: Long,
        channelId: Long,
        ids: List<Long>?,
        activitySource: UserActivitySourceEnum?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.removeChannel(
            userId, channelId, ids, activitySource
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * categoriesIdsIn may be null and is forwarded unchanged. The result is the DsApiCategories
     * type shared with getCategoriesByUser and deleteSubscription.
     */
    @JvmStatic
    fun updateSubscriptions(
        userId: Long,
        categoriesIdsIn: List<Long>?
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.updateSubscriptions(
            userId, categoriesIdsIn
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * This is the per-user read through ProfileQuestionsApi. getProfileQuestions, further down,
     * calls the same builder object without any user id.
     */
    @JvmStatic
    fun getUserProfileQuestions(
        userId: Long
    ): DsApiResponse<DsApiUserProfileQuestions> {
        val request: NetworkRequest<DsApiUserProfileQuestions> = ProfileQuestionsApi.getUserProfileQuestions(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * profileQuestionsIn may be null. The method returns the same DsApiUserProfileQuestions type
     * as getUserProfileQuestions.
     */
    @JvmStatic
    fun updateUserProfileQuestions(
        userId: Long,
        profileQuestionsIn: List<DsApiUserQuestionAnswerUpdate>?
    ): DsApiResponse<DsApiUserProfileQuestions> {
        val request: NetworkRequest<DsApiUserProfileQuestions> = ProfileQuestionsApi.updateUserProfileQuestions(
            userId, profileQuestionsIn
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments. getLeaderboardRanking takes a Long id along with paging and sort values.
     */
    @JvmStatic
    fun getLeaderboards(): DsApiResponse<DsApiLeaderboardList> {
        val request: NetworkRequest<DsApiLeaderboardList> = LeaderboardApi.getLeaderboards()
        return NetworkManager.executeRequest(request)
    }

    /**
     * includes goes through toUserIncludesEnumList, the user include set, not the
     * post one used by getApprovedPosts. skip and take are forwarded unchecked.
     */
    @JvmStatic
    fun getLeaderboardRanking(
        id: Long,
        skip: Int?,
        take: Int?,
        includes: Int,
        sortMode: LeaderboardSortModeEnum?
    ): DsApiResponse<DsApiLeaderboardRanking> {
        // id selects what LeaderboardApi.getLeaderboardRankings reads. sortMode may be null and is
        // the last argument passed on.
        val request: NetworkRequest<DsApiLeaderboardRanking> = LeaderboardApi.getLeaderboardRankings(
            id,
            skip,
            take,
            IncludesConverter.toUserIncludesEnumList(includes),
            sortMode
        )
        return NetworkManager.executeRequest(request)
    }

    // Users
    @JvmStatic
    fun getCurrentUser(
        includes: Int
    ): DsApiResponse<DsApiUser> {
        // No user id is passed. getUsers receives only the converted includes, so which user comes
        // back is not decided in this object.
        val request: NetworkRequest<DsApiUser> = UserEndpoints.getUsers(
            IncludesConverter.toUserIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Passes null for the includes argument of UserEndpoints.getUser. getUserWithIncludes makes
     * the same call with a list converted by toUserIncludesEnumList.
     */
    @JvmStatic
    fun getUser(
        userId: Long
    ): DsApiResponse<DsApiUser> {
        val request: NetworkRequest<DsApiUser> = UserEndpoints.getUser(
            userId, null
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserWithIncludes(
        userId: Long,
        includes: Int
    ): DsApiResponse<DsApiUser> {
        val request: NetworkRequest<DsApiUser> = UserEndpoints.getUser(
            userId,
            IncludesConverter.toUserIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Returns a DsApiProfile through UserEndpoints.getProfile, which is a different type from the
     * DsApiUser that getUser returns.
     */
    @JvmStatic
    fun getUserProfile(
        userId: Long
    ): DsApiResponse<DsApiProfile> {
        val request: NetworkRequest<DsApiProfile> = UserEndpoints.getProfile(userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * id is the Long that updateUserNotificationPreferences also takes first. The result type is
     * shared with that update.
     */
    @JvmStatic
    fun getUserNotificationPreferences(
        id: Long
    ): DsApiResponse<DsApiUserNotificationPreferences> {
        val request: NetworkRequest<DsApiUserNotificationPreferences> = UserEndpoints.getNotificationPreferences(
            id
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * The map takes String keys with Boolean values. smsPhoneNumber and smsReturnUrl are adjacent
     * String? values, and subscribeToEmails, subscribeToDigests and subscribeToShareFollowup are
     * three adjacent Boolean? values, so swaps within either run compile.
     */
    @JvmStatic
    fun updateUserNotificationPreferences(
        id: Long,
        notificationPreferenceUpdates: Map<String, Boolean>?,
        subscribeToSms: Boolean?,
        smsPhoneNumber: String?,
        smsReturnUrl: String?,
        subscribeToEmails: Boolean?,
        subscribeToDigests: Boolean?,
        subscribeToShareFollowup: Boolean?
    ): DsApiResponse<DsApiUserNotificationPreferences> {
        val request: NetworkRequest<DsApiUserNotificationPreferences> = UserEndpoints.updateNotificationPreferences(
            id,
            notificationPreferenceUpdates,
            subscribeToSms,
            smsPhoneNumber,
            smsReturnUrl,
            subscribeToEmails,
            subscribeToDigests,
            subscribeToShareFollowup
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by UserEndpoints.getRankings and typed DsApiUserLeaderboards. This differs from
     * getLeaderboardRanking, which takes a leaderboard id rather than a user id.
     */
    @JvmStatic
    fun getUserLeaderboards(
        userId: Long
    ): DsApiResponse<DsApiUserLeaderboards> {
        val request: NetworkRequest<DsApiUserLeaderboards> = UserEndpoints.getRankings(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * types is a required non-null list of BookmarkTypeEnum. An empty list is forwarded as it is,
     * without any check.
     */
    @JvmStatic
    fun getUserBookmarks(
        userId: Long,
        types: List<BookmarkTypeEnum>
    ): DsApiResponse<DsApiUserBookmarks> {
        val request: NetworkRequest<DsApiUserBookmarks> = UserEndpoints.getBookmarks(
            userId,
            types
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * type is required, while postId and activityDetail may be null. activityDetail is a single String, not
     * a list.
     */
    @JvmStatic
    fun addUserBookmark(
        userId: Long,
        type: BookmarkTypeEnum,
        postId: String?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        // The three activity values follow postId here, while postPostView puts its user ids ahead
        // of them.
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.addBookmark(
            userId,
            type,
            postId,
            activitySource,
            activityReason,
            activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Removes a bookmark by its Long bookmarkId, while deleteBookmarkForPost removes one by the
     * post's String id. userId and bookmarkId are both Long, so their order matters.
     */
    @JvmStatic
    fun deleteBookmark(
        userId: Long,
        bookmarkId: Long
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.deleteBookmark(
            userId, bookmarkId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * postId is a String, matching the id type of the post methods in this object.
     */
    @JvmStatic
    fun deleteBookmarkForPost(
        userId: Long,
        postId: String
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.deleteBookmarkForPost(
            userId, postId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * broadcastId may be null and is forwarded with id to NewsletterApi.getNewsletter.
     */
    @JvmStatic
    fun getNewsletter(
        id: String,
        broadcastId: Long?
    ): DsApiResponse<DsApiNewsletter> {
        val request: NetworkRequest<DsApiNewsletter> = NewsletterApi.getNewsletter(
            id, broadcastId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Builds the request inline instead of through a typed local. The flow is otherwise the same
     * as getAbout.
     */
    @JvmStatic
    fun getLegal(): DsApiResponse<DsApiCommunityLegal> {
        return NetworkManager.executeRequest(CommunityEndpoints.getCommunityLegal())
    }

    @JvmStatic
    fun getAbout(): DsApiResponse<DsApiCommunityAbout> {
        val request: NetworkRequest<DsApiCommunityAbout> = CommunityEndpoints.getCommunityAbout()
        return NetworkManager.executeRequest(request)
    }

    /**
     * surveyId is required and userId may be null. getSurveyWithAnswers, submitAnswers and
     * submitSurvey take the same Long survey id, each with an optional userId last.
     */
    @JvmStatic
    fun getSurveyResults(
        surveyId: Long,
        userId: Long?
    ): DsApiResponse<DsApiSurveyResults> {
        val request: NetworkRequest<DsApiSurveyResults> = SurveyApi.getSurveyResults(
            surveyId, userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * includeAnswers sits between id and userId, and both flags may be null.
     */
    @JvmStatic
    fun getSurveyWithAnswers(
        id: Long,
        includeAnswers: Boolean?,
        userId: Long?
    ): DsApiResponse<DsApiSurveyWithAnswers> {
        val request: NetworkRequest<DsApiSurveyWithAnswers> = SurveyApi.getSurveyWithAnswers(
            id, includeAnswers, userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * The String id is the only input passed to CommunityEndpoints.getCustomPageSections.
     */
    @JvmStatic
    fun getCustomPageSections(
        id: String
    ): DsApiResponse<DsApiCustomPageSections> {
        val request: NetworkRequest<DsApiCustomPageSections> = CommunityEndpoints.getCustomPageSections(
            id
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * location is a required CustomLinkTypeEnum, while the three activity values may be null.
     * linkId is the Long passed first.
     */
    @JvmStatic
    fun postCommunityLinkClick(
        linkId: Long,
        location: CustomLinkTypeEnum,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postCommunityLinkClick(
            linkId, location, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Despite the plural name, this calls PostDiscussionService.getComment and returns a single
     * DsApiDiscussionIndividualComment. commentId follows the three activity values.
     */
    @JvmStatic
    fun getIndividualComments(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): DsApiResponse<DsApiDiscussionIndividualComment> {
        val request: NetworkRequest<DsApiDiscussionIndividualComment> = PostDiscussionService.getComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * commentText is required and commentTextWithEntities is optional. Both are Strings and sit
     * next to each other, so exchanging them compiles. commentId comes after the activity values,
     * as in the other comment actions.
     */
    @JvmStatic
    fun updateComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        commentText: String,
        commentTextWithEntities: String?,
        userId: Long?
    ): DsApiResponse<DsApiDiscussionComment> {
        val request: NetworkRequest<DsApiDiscussionComment> = PostDiscussionService.updateComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId,
            commentText,
            commentTextWithEntities,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * commentId may be null here, while updateComment and likeComment require it.
     */
    @JvmStatic
    fun deleteIndividualComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long
    ): DsApiResponse<DsApiSuccess> {
        // Passes null as the last, userId argument of PostDiscussionService.deleteComment. This
        // method therefore differs from deleteComment only in that the caller cannot supply a user
        // id. commentId here is a non-null Long.
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.deleteComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId, null
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * limit is sent as a raw Int and does not pass through IncludesConverter. parentCommentId,
     * before and after are Long? and may each be null independently.
     */
    @JvmStatic
    fun getComments(
        id: String,
        parentCommentId: Long?,
        before: Long?,
        after: Long?,
        limit: Int
    ): DsApiResponse<DsApiDiscussionComments> {
        // parentCommentId, before and after are three adjacent Long? values, so any two can be
        // exchanged without a compile error.
        val request: NetworkRequest<DsApiDiscussionComments> = PostDiscussionService.listComments(
            id,
            parentCommentId,
            before,
            after,
            limit
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * include goes through toStringList rather than an enum list. skip and
     * take are raw Int? values, not enums, so nothing here checks them against
     * ProviderReactionTypeEnum.
     */
    @JvmStatic
    fun getUserPostComments(
        userId: Long,
        skip: Int?,
        take: Int?,
        include: Int
    ): DsApiResponse<DsApiPostComments> {
        // Reads comments by userId through UserEndpoints rather than PostDiscussionService, and
        // returns DsApiPostComments instead of DsApiDiscussionComments.
        val request: NetworkRequest<DsApiPostComments> = UserEndpoints.getComments(
            userId,
            skip,
            take,
            IncludesConverter.toStringList(include)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * postIncludesEnum goes through toPostIncludesEnumList. skip and take are Int? with
     * the same 2,147,483,647 ceiling as getPostStream.
     */
    @JvmStatic
    fun getApprovedPosts(
        userId: Long,
        postIncludesEnum: Int,
        skip: Int?,
        take: Int?
    ): DsApiResponse<DsApiPostsWithSocialComments> {
        // userId is required. The result type DsApiPostsWithSocialComments differs from the plain
        // DsApiPosts of getPostsByIds.
        val request: NetworkRequest<DsApiPostsWithSocialComments> = UserEndpoints.getApprovedPosts(
            userId,
            IncludesConverter.toPostIncludesEnumList(postIncludesEnum),
            skip,
            take
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * commentId and limit are required here, while listPostLikes takes only limit. before
     * and after are Long? and may be null.
     */
    @JvmStatic
    fun listCommentLikes(
        id: String,
        commentId: Long,
        limit: Int,
        before: Long?,
        after: Long?
    ): DsApiResponse<DsApiContinuableUserOverview> {
        val request: NetworkRequest<DsApiContinuableUserOverview> = PostDiscussionService.listCommentLikes(
            id,
            commentId,
            limit,
            before,
            after
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by UserEndpoints.getOrganizationCounts for the given userId, with no other inputs.
     */
    @JvmStatic
    fun getUserOrgReportCounts(
        userId: Long
    ): DsApiResponse<DsApiUserOrgReportCounts> {
        val request: NetworkRequest<DsApiUserOrgReportCounts> = UserEndpoints.getOrganizationCounts(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Returns the same DsApiContinuableUserOverview type as listCommentLikes, so results from both
     * share one shape.
     */
    @JvmStatic
    fun listPostLikes(
        id: String,
        limit: Int,
        before: Long?,
        after: Long?
    ): DsApiResponse<DsApiContinuableUserOverview> {
        val request: NetworkRequest<DsApiContinuableUserOverview> = PostDiscussionService.listPostLikes(
            id,
            limit,
            before,
            after
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * emails is a required list sent through MobileApi. An empty list is forwarded rather than
     * rejected here.
     */
    @JvmStatic
    fun inviteContacts(
        emails: List<String>
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = MobileApi.inviteContacts(
            emails
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Sends only the id and the three activity values through EventApi. getDocument, by contrast,
     * takes its activitySource as a plain String?.
     */
    @JvmStatic
    fun postDocumentTrack(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postDocumentTrack(
            id, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * parentCommentId may be null. commentText and commentTextWithEntities are adjacent Strings,
     * and the builder is PostDiscussionService.createComment.
     */
    @JvmStatic
    fun addDiscussionComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentText: String,
        commentTextWithEntities: String?,
        parentCommentId: Long?,
        userId: Long?
    ): DsApiResponse<DsApiDiscussionComment> {
        val request: NetworkRequest<DsApiDiscussionComment> = PostDiscussionService.createComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentText,
            commentTextWithEntities,
            parentCommentId,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /** Likes a post (POST post/{id}/like); unlikePost is its undo. */
    @JvmStatic
    fun likePost(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        // userId may be null. unlikePost takes these same five values in the same order.
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.likePost(
            id,
            activitySource,
            activityReason,
            activityDetail,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Mirrors likePost with identical arguments in the same order, built by
     * PostDiscussionService.unlikePost.
     */
    @JvmStatic
    fun unlikePost(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.unlikePost(
            id,
            activitySource,
            activityReason,
            activityDetail,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Works like likePost but adds commentId after the three activity values. unlikeComment takes
     * the identical argument list.
     */
    @JvmStatic
    fun likeComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.likeComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * clickData is an optional String and the only value sent besides the activity values. No post
     * or user id goes with it.
     */
    @JvmStatic
    fun postClick(
        clickData: String?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postClick(
            clickData, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Both the log type and the list may be null. The whole list is forwarded in a single request.
     */
    @JvmStatic
    fun submitIntegrationLogs(
        typeEnum: LogTypeEnum?,
        logData: List<DsApiIntegrationLog>?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = IntegrationLogApi.postIntegrationLogs(
            typeEnum, logData
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments and returns a DsApiRelayAuth built by RelayAuthApi.
     */
    @JvmStatic
    fun getRelayAuth(): DsApiResponse<DsApiRelayAuth> {
        val request: NetworkRequest<DsApiRelayAuth> = RelayAuthApi.getRelayAuth()
        return NetworkManager.executeRequest(request)
    }

    /**
     * currentPassword and newPassword are adjacent non-null Strings, so reversing them compiles.
     * The answer is a DsApiLogin, the same type loginWithToken returns.
     */
    @JvmStatic
    fun updateUserPassword(
        currentPassword: String,
        newPassword: String
    ): DsApiResponse<DsApiLogin> {
        val request: NetworkRequest<DsApiLogin> = LoginApi.changePassword(
            currentPassword, newPassword
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * accept may be null and is the only value sent to LoginApi.postCompliance.
     */
    @JvmStatic
    fun updateLoginCompliance(
        accept: Boolean?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = LoginApi.postCompliance(
            accept
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * startDate and seconds may both be null. seconds is Int? here, while putDuration requires its
     * seconds.
     */
    @JvmStatic
    fun postSession(
        startDate: Date?,
        seconds: Int?,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postSession(
            startDate, seconds, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * duration and seconds are both required Int values side by side, so exchanging them compiles
     * and reaches the builder unnoticed.
     */
    @JvmStatic
    fun putDuration(
        id: String,
        duration: Int,
        seconds: Int,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.putDuration(
            id, duration, seconds, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * The method name differs from its builder, EventApi.postMediaView. eventType may be null.
     */
    @JvmStatic
    fun logMediaActivity(
        id: String,
        eventType: MediaViewEventTypeEnum?,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postMediaView(
            id, eventType, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * deviceId is required and is sent through EventApi, not LoginApi. It is followed by the
     * optional userId and the three activity values.
     */
    @JvmStatic
    fun postBiometricLogin(
        deviceId: String,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postBiometricLogin(
            deviceId, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Sends only the three activity values, with no id and no user.
     */
    @JvmStatic
    fun postInviteShare(
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postInviteShare(
            activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Uses the same order as postBiometricLogin: a String id, the optional userId, then the three
     * activity values.
     */
    @JvmStatic
    fun postDiscussionView(
        id: String,
        userId: Long?,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postDiscussionView(
            id, userId, activitySource, activityReason, activityDetail
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no user, unlike getUserProfileQuestions.
     */
    @JvmStatic
    fun getProfileQuestions(): DsApiResponse<DsApiProfileQuestions> {
        val request: NetworkRequest<DsApiProfileQuestions> = ProfileQuestionsApi.getProfileQuestions()
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 20 arguments by position. Only userId is required.
     */
    @JvmStatic
    fun updateUserProfile(
        userId: Long,
        address: DsApiUserAddress?,
        affiliations: List<DsApiUserAffiliation>?,
        apiInfo: String?,
        birthDate: Date?,
        divisions: List<DsApiDivision>?,
        email: String?,
        externalApiUserId: String?,
        firstName: String?,
        gender: GenderEnum?,
        languages: List<String>?,
        lastName: String?,
        location: String?,
        managerUserId: Long?,
        preferredPhone: DsApiPhoneNumber?,
        primaryLanguage: String?,
        profileUrls: List<String>?,
        timeZone: String?,
        title: String?,
        userScheduleSettings: DsApiUserScheduleSettings?
    ): DsApiResponse<DsApiUser> {
        // email, externalApiUserId and firstName are three adjacent String? values, as are
        // lastName with location and timeZone with title. A swap inside any of these runs compiles
        // and sends the values to the wrong fields.
        val request = UserEndpoints.updateUser(
            userId,
            address,
            affiliations,
            apiInfo,
            birthDate,
            divisions,
            email,
            externalApiUserId,
            firstName,
            gender,
            languages,
            lastName,
            location,
            managerUserId,
            preferredPhone,
            primaryLanguage,
            profileUrls,
            timeZone,
            title,
            userScheduleSettings
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * email may be null. verifyAccount takes the same userId with a required verificationCode.
     */
    @JvmStatic
    fun sendVerifyEmail(
        userId: Long,
        email: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = RegistrationApi.sendVerifyEmail(
            userId, email
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * verificationCode is required and checkOnly may be null.
     */
    @JvmStatic
    fun verifyAccount(
        userId: Long,
        verificationCode: String,
        checkOnly: Boolean?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = RegistrationApi.verifyAccount(
            userId, verificationCode, checkOnly
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * providerListType may be null and is the only argument.
     */
    @JvmStatic
    fun getProviders(providerListType: ProviderListTypeEnum?): DsApiResponse<DsApiProviders> {
        val request: NetworkRequest<DsApiProviders> = RegistrationApi.getProviders(
            providerListType
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * deviceType and appId are required and token may be null. The three values are taken in
     * the same order as unregisterMobileDevice.
     */
    @JvmStatic
    fun registerMobileDevice(
        deviceType: MobileDeviceTypeEnum,
        token: String?,
        appId: String
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = MobileApi.registerDevice(
            deviceType, token, appId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun unregisterMobileDevice(
        deviceType: MobileDeviceTypeEnum,
        token: String?,
        appId: String
    ): DsApiResponse<DsApiSuccess> {
        // Built by MobileApi.removeDevice rather than a builder named for unregistering.
        val request: NetworkRequest<DsApiSuccess> = MobileApi.removeDevice(
            deviceType, token, appId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes the same values as getSearchTypeAhead plus a leading divisionIds list, and passes them to
     * SearchApi.manageTypeahead instead. include goes through toStringList here, while search
     * converts its include with toPostIncludesEnumList. The five search flags are adjacent
     * Boolean? values, so swapping two of them compiles.
     */
    @JvmStatic
    fun getTypeAhead(divisionIds: List<Long>?, term: String, type: SearchRequestType, maxResults: Int?, includeMembers: Boolean?, includeManagers: Boolean?, includePreregistered: Boolean?, isOrganizationalManager: Boolean?, includeEmails: Boolean?, include: Int, includeSurveys: Boolean?) : DsApiResponse<DsApiTypeAhead> {
        // Both type-ahead methods return DsApiTypeAhead, so their results share one type.
        val request = SearchApi.manageTypeahead(divisionIds, term, type, maxResults, includeMembers, includeManagers, includePreregistered, isOrganizationalManager, includeEmails, IncludesConverter.toStringList(include), includeSurveys)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by SearchApi.typeahead. term and type are required, and maxResults may be null.
     */
    @JvmStatic
    fun getSearchTypeAhead(term: String, type: SearchRequestType, maxResults: Int?, includeMembers: Boolean?, includeManagers: Boolean?, includePreregistered: Boolean?, isOrganizationalManager: Boolean?, includeEmails: Boolean?, include: Int, includeSurveys: Boolean?) : DsApiResponse<DsApiTypeAhead> {
        val request = SearchApi.typeahead(term, type, maxResults, includeMembers, includeManagers, includePreregistered, isOrganizationalManager, includeEmails, IncludesConverter.toStringList(include), includeSurveys)
        return NetworkManager.executeRequest(request)
    }

    /**
     * notificationId is required and userId is optional. The result is a single
     * DsApiUserNotification.
     */
    @JvmStatic
    fun getUserNotification(notificationId: Long, userId: Long?): DsApiResponse<DsApiUserNotification> {
        val request = NotificationApi.getUserNotification(notificationId, userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Every argument may be null. A null states list and an empty one are forwarded as different
     * values, since nothing here normalises them. before is Long? while limit is Int?.
     */
    @JvmStatic
    fun listUserNotifications(userId: Long?, states: List<UserNotificationState>?, before: Long?, after: Long?, limit: Int?): DsApiResponse<DsApiUserNotifications> {
        // Passes all five values to NotificationApi.getUserNotifications in the same order.
        val request = NotificationApi.getUserNotifications(userId, states, before, after, limit)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes the same userId and states filter as listUserNotifications, without paging. Both may
     * be null.
     */
    @JvmStatic
    fun getUserNotificationsCount(userId: Long?, states: List<UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> {
        val request = NotificationApi.getNotificationCount(userId, states)
        return NetworkManager.executeRequest(request)
    }

    /**
     * source is required. userId, ids and includePrevious may each be null and are not
     * checked against one another.
     */
    @JvmStatic
    fun markNotificationsRead(userId: Long?, ids: List<Long>?, includePrevious: Boolean?, source: NotificationActionSource): DsApiResponse<DsApiSuccess> {
        val request = NotificationApi.markNotificationsRead(userId, ids, includePrevious, source)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Unlike markNotificationsRead, ids is required here, and no source or includePrevious value
     * is sent.
     */
    @JvmStatic
    fun confirmNotificationsRead(userId: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> {
        val request = NotificationApi.confirmNotificationsRead(userId, ids)
        return NetworkManager.executeRequest(request)
    }

    /**
     * userId may be null and is the only argument.
     */
    @JvmStatic
    fun getUserNotificationsSummary(userId: Long?): DsApiResponse<DsApiUserNotificationsSummary> {
        val request = NotificationApi.getNotificationsSummary(userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments. The result comes from UtilityEndpoints.getLanguages.
     */
    @JvmStatic
    fun getLanguages(): DsApiResponse<DsApiLanguages> {
        val request: NetworkRequest<DsApiLanguages> = UtilityEndpoints.getLanguages()
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by DivisionService.listDivisions, with no filter passed.
     */
    @JvmStatic
    fun getDivisions(): DsApiResponse<DsApiDivisions> {
        val request: NetworkRequest<DsApiDivisions> = DivisionService.listDivisions()
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments, like getLanguages, and uses the same UtilityEndpoints builder object.
     */
    @JvmStatic
    fun getTimeZones(): DsApiResponse<DsApiTimeZones> {
        val request: NetworkRequest<DsApiTimeZones> = UtilityEndpoints.getTimeZones()
        return NetworkManager.executeRequest(request)
    }

    /**
     * term is required, while searchType, skip and take may be null.
     */
    @JvmStatic
    fun searchDirectoryUsers(term: String, searchType: UserDirectorySearchType?, skip: Int?, take: Int?): DsApiResponse<DsApiDirectoryUsers> {
        val request = UserEndpoints.searchDirectory(term, searchType, skip, take)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Unlike the type-ahead calls, include here goes through toPostIncludesEnumList. sortBy,
     * skip and take may each be null.
     */
    @JvmStatic
    fun search(term: String, type: SearchRequestType, sortBy: ArticleSearchSortModeEnum?, skip: Int?, take: Int?, include: Int): DsApiResponse<DsApiSearch> {
        // type is a required SearchRequestType, the same enum the two type-ahead methods take.
        val request = SearchApi.search(term, type, sortBy, skip, take, IncludesConverter.toPostIncludesEnumList(include))
        return NetworkManager.executeRequest(request)
    }

    /**
     * includes here is already a list of CommunityIncludesEnum, so it bypasses IncludesConverter.
     * A null list is forwarded as given.
     */
    @JvmStatic
    fun getCommunity(includes: List<CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> {
        val request: NetworkRequest<DsApiCommunity> = CommunityEndpoints.getCommunity(includes)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes the same argument list as likeComment, in the same order.
     */
    @JvmStatic
    fun unlikeComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.unlikeComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards the caller's userId to PostDiscussionService.deleteComment. deleteIndividualComment
     * calls the same builder with null in that place.
     */
    @JvmStatic
    fun deleteComment(
        id: String,
        activitySource: UserActivitySourceEnum?,
        activityReason: UserActivityReasonEnum?,
        activityDetail: String?,
        commentId: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.deleteComment(
            id,
            activitySource,
            activityReason,
            activityDetail,
            commentId,
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 24 arguments by position. subject through SMSMessage are six String? values in a row,
     * and userIds, groupIds and divisionIds are three List<Long>? values in a row. sendMobileNotification
     * through sendSMSNotification are four Boolean? values in a row. A swap within any run
     * compiles and sends the values to the wrong fields. Every argument may be null.
     */
    @JvmStatic
    fun createBroadcast(
        subject: String?,
        heading: String?,
        message: String?,
        mobileMessage: String?,
        facebookMessage: String?,
        SMSMessage: String?,
        userIds: List<Long>?,
        groupIds: List<Long>?,
        divisionIds: List<Long>?,
        sendMobileNotification: Boolean?,
        sendEmailNotification: Boolean?,
        sendFacebookNotification: Boolean?,
        sendSMSNotification: Boolean?,
        scheduledDate: Date?,
        waitUntilReady: Boolean?,
        priority: UserNotificationPriorityEnum?,
        readConfirmationRequested: Boolean?,
        tagIds: List<Long>?,
        senderId: Long?,
        organizationHierarchy: DsApiOrganizationalHierarchy?,
        staggerNotifications: Boolean?,
        imageIdentifier: String?,
        postId: String?,
        userImages: List<String>?
    ): DsApiResponse<DsApiBroadcastInfo> {
        // Argument order must match BroadcastApi.createBroadcast exactly. imageIdentifier and postId are
        // adjacent String? values.
        val request = BroadcastApi.createBroadcast(
            subject,
            heading,
            message,
            mobileMessage,
            facebookMessage,
            SMSMessage,
            userIds,
            groupIds,
            divisionIds,
            sendMobileNotification,
            sendEmailNotification,
            sendFacebookNotification,
            sendSMSNotification,
            scheduledDate,
            waitUntilReady,
            priority,
            readConfirmationRequested,
            tagIds,
            senderId,
            organizationHierarchy,
            staggerNotifications,
            imageIdentifier,
            postId,
            userImages
        )
        // Returns a DsApiBroadcastInfo, the same type getBroadcast returns.
        return NetworkManager.executeRequest(request)
    }

    /**
     * getBroadcastDetails uses BroadcastApi.getManagedBroadcast instead and returns
     * DsApiBroadcastDetails.
     */
    @JvmStatic
    fun getBroadcast(broadcastId: Long): DsApiResponse<DsApiBroadcastInfo> {
        val request: NetworkRequest<DsApiBroadcastInfo> = BroadcastApi.getBroadcast(
            broadcastId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * confirmBroadcastRead and markBroadcastViewed take the same broadcastId and userId arguments
     * and differ only in the builder called, so choosing the wrong one compiles.
     */
    @JvmStatic
    fun confirmBroadcastRead(broadcastId: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastApi.confirmBroadcastRead(broadcastId, userId)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun markBroadcastViewed(broadcastId: Long, userId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastApi.markBroadcastViewed(broadcastId, userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Pages with skip and limit, where getBroadcastRecipients names its page size take.
     */
    @JvmStatic
    fun getBroadcasts(skip: Int?, limit: Int?): DsApiResponse<DsApiBroadcastInfoList> {
        val request = BroadcastApi.listBroadcasts(skip, limit)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getBroadcastDetails(broadcastId: Long): DsApiResponse<DsApiBroadcastDetails> {
        val request = BroadcastApi.getManagedBroadcast(broadcastId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * skip and take are raw Int? values. hasReadConfirmed, hasViewedPost and hasSharedPost are adjacent
     * Boolean? filters, so swapping two of them compiles.
     */
    @JvmStatic
    fun getBroadcastRecipients(broadcastId: Long, skip: Int?, take: Int?, hasViewed: Boolean?, hasReadConfirmed: Boolean?, hasViewedPost: Boolean?, hasSharedPost: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> {
        // hasViewed is the first of four adjacent Boolean? filters, and all four may be null.
        val request = BroadcastApi.getBroadcastRecipients(broadcastId, skip, take, hasViewed, hasReadConfirmed, hasViewedPost, hasSharedPost)
        return NetworkManager.executeRequest(request)
    }

    /**
     * targetIds is required and may be empty. definitionIds may be null.
     */
    @JvmStatic
    fun updateUserTargets(userId: Long, targetIds: List<Long>, definitionIds: List<Long>?): DsApiResponse<DsApiSuccess> {
        // targetIds and definitionIds are adjacent Long lists, so with non-null values they can be
        // exchanged without a compile error.
        val request = TargetApi2.updateUserTargets(userId, targetIds, definitionIds)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by TargetApi2.getUserTargets for userId.
     */
    @JvmStatic
    fun getTargets(userId: Long): DsApiResponse<DsApiTargetsInfo> {
        val request = TargetApi2.getUserTargets(userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * targetsOnly may be null and is the only argument.
     */
    @JvmStatic
    fun getTargetDefinitions(targetsOnly: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> {
        val request = TargetApi2.getTargetDefinitions(targetsOnly)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes only bytes and a content type, with no broadcast id. createBroadcast's imageIdentifier
     * and userImages are Strings.
     */
    @JvmStatic
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> {
        val request = BroadcastApi.uploadBroadcastImage(imageData, contentType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * categoryIds is required and goes to CategoryEndpoints.getSubscriptionCounts in one request.
     */
    @JvmStatic
    fun getCategorySubCounts(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> {
        val request: NetworkRequest<DsApiCategorySubCounts> = CategoryEndpoints.getSubscriptionCounts(categoryIds)
        return NetworkManager.executeRequest(request)
    }

    /**
     * userId is the only input to UserEndpoints.getPermissions.
     */
    @JvmStatic
    fun getUserPermissions(userId: Long): DsApiResponse<DsApiUserPermissionsInfo> {
        val request: NetworkRequest<DsApiUserPermissionsInfo> = UserEndpoints.getPermissions(userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by UserEndpoints.getManagePostConfig for userId.
     */
    @JvmStatic
    fun getUserPostConfig(userId: Long): DsApiResponse<DsApiManageUserPostConfig> {
        val request: NetworkRequest<DsApiManageUserPostConfig> = UserEndpoints.getManagePostConfig(userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by UserEndpoints.uploadProfileImage. The bytes and contentType are both required.
     */
    @JvmStatic
    fun uploadUserAvatar(userId: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.uploadProfileImage(userId, imageData, contentType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * url is required. userId and sourceId are adjacent Long? values, persist and publish are
     * adjacent Boolean? values, and imageUrl and title are adjacent String? values, so any of
     * these pairs can be swapped unnoticed.
     */
    @JvmStatic
    fun importPost(url: String, userId: Long?, sourceId: Long?, persist: Boolean?, publish: Boolean?, imageUrl: String?, title: String?): DsApiResponse<DsApiPostImport> {
        val request: NetworkRequest<DsApiPostImport> = PostApi.importPost(url, userId, sourceId, persist, publish, imageUrl, title)
        return NetworkManager.executeRequest(request)
    }

    /**
     * data and scriptExecutionToken may both be null and are forwarded unchanged to ScriptApi.runScript.
     */
    @JvmStatic
    fun runScript(id: String, data: JsonObject?, scriptExecutionToken: String?): DsApiResponse<DsApiScriptRun> {
        // id is a String, and the Gson JsonObject is passed on without being serialized here.
        val request: NetworkRequest<DsApiScriptRun> = ScriptApi.runScript(id, data, scriptExecutionToken)
        return NetworkManager.executeRequest(request)
    }

    /**
     * archived, skip, take and query may each be null and are forwarded
     * unchanged.
     */
    @JvmStatic
    fun getConversations(archived: Boolean?, skip: Int?, take: Int?, query: String?): DsApiResponse<DsApiConversations> {
        // getConversation takes the same skip, take and query values, in the same order, after its
        // id.
        val request: NetworkRequest<DsApiConversations> = ConversationService.listConversations(archived, skip, take, query)
        return NetworkManager.executeRequest(request)
    }

    /**
     * beforeDate is a Date, whereas other stamps in this object are numbers. markAsRead and
     * includePosts are adjacent Boolean? values, so swapping them compiles.
     */
    @JvmStatic
    fun getConversation(id: String, skip: Int?, take: Int?, query: String?, beforeDate: Date?, onlyUnread: Boolean?, markAsRead: Boolean?, includePosts: Boolean?): DsApiResponse<DsApiConversation> {
        val request: NetworkRequest<DsApiConversation> = ConversationService.getConversation(id, skip, take, query, beforeDate, onlyUnread, markAsRead, includePosts)
        return NetworkManager.executeRequest(request)
    }

    /**
     * messageText, messageTextWithEntities and postId are three adjacent String? values, in the
     * same order that createConversation uses.
     */
    @JvmStatic
    fun replyToConversation(id: String, messageText: String?, messageTextWithEntities: String?, postId: String?, includePosts: Boolean?): DsApiResponse<DsApiConversationMessage> {
        val request: NetworkRequest<DsApiConversationMessage> = ConversationService.replyToConversation(id, messageText, messageTextWithEntities, postId, includePosts)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Nine positional arguments. messageText, messageTextWithEntities and postId are adjacent String? values,
     * and skip and maxResults are adjacent Int? values, so swaps within those runs compile.
     */
    @JvmStatic
    fun createConversation(conversationType: ConversationTypeEnum?, messageText: String?, messageTextWithEntities: String?, postId: String?, skip: Int?, maxResults: Int?, userIds: List<Long>?, inviteEmails: List<String>?, includePosts: Boolean?): DsApiResponse<DsApiConversation> {
        // Returns the same DsApiConversation type as getConversation. userIds and inviteEmails are
        // separate lists, one of Long and one of String.
        val request: NetworkRequest<DsApiConversation> = ConversationService.createConversation(conversationType, messageText, messageTextWithEntities, postId, skip, maxResults, userIds, inviteEmails, includePosts)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes only the id. unarchiveConversation takes the same String id.
     */
    @JvmStatic
    fun archiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.archiveConversation(id)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun unarchiveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.unarchiveConversation(id)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes only the id. getConversation has its own markAsRead flag.
     */
    @JvmStatic
    fun markConversationRead(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.markConversationRead(id)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments.
     */
    @JvmStatic
    fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> {
        val request: NetworkRequest<DsApiConversationsCount> = ConversationService.countConversations()
        return NetworkManager.executeRequest(request)
    }

    /**
     * activitySource is a String? here, not the UserActivitySourceEnum the event methods use.
     */
    @JvmStatic
    fun getDocument(id: String, activitySource: String?): DsApiResponse<DsApiDocument> {
        val request: NetworkRequest<DsApiDocument> = DocumentService.getDocument(id, activitySource)
        return NetworkManager.executeRequest(request)
    }

    /**
     * fileName and contentType are both required Strings, separated by the byte array.
     */
    @JvmStatic
    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> {
        val request: NetworkRequest<DsApiDocumentInfo> = DocumentService.uploadDocument(id, fileName, documentData, contentType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Returns a DsApiShortenUrl, the same type as shortenUrl, but is built by
     * InviteLinkApi.getInviteLink.
     */
    @JvmStatic
    fun createInviteLink(inviteType: InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> {
        val request: NetworkRequest<DsApiShortenUrl> = InviteLinkApi.getInviteLink(inviteType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * token and deviceId are adjacent non-null Strings, so passing them in the wrong order still
     * compiles. activitySource may be null.
     */
    @JvmStatic
    fun loginWithToken(
        token: String,
        deviceId: String,
        activitySource: UserActivitySourceEnum?
    ): DsApiResponse<DsApiLogin> {
        val request: NetworkRequest<DsApiLogin> = LoginApi.loginWithToken(
            token, deviceId, activitySource
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes no arguments.
     */
    @JvmStatic
    fun logout(): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = LoginApi.logout()
        return NetworkManager.executeRequest(request)
    }

    /**
     * connectionType and sdkVersion may be null, and id is the String id.
     */
    @JvmStatic
    fun startLiveStream(
        id: String,
        connectionType: LiveStreamConnectionType?,
        sdkVersion: String?
    ): DsApiResponse<DsApiStartLiveStream> {
        val request: NetworkRequest<DsApiStartLiveStream> = LiveStreamApi.startLiveStream(
            id, connectionType, sdkVersion
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * shareDates is a required list of Date. userId is required here, while getScheduledShares and
     * cancelScheduledShare accept a null userId.
     */
    @JvmStatic
    fun addScheduledShares(
        userId: Long,
        shareDates: List<Date>
    ): DsApiResponse<DsApiScheduledShare> {
        val request: NetworkRequest<DsApiScheduledShare> = ShareApi.addScheduledShares(
            userId, shareDates
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * userId and ids may both be null. ids is a list here, while cancelScheduledShare takes
     * a single Long?.
     */
    @JvmStatic
    fun getScheduledShares(
        userId: Long?,
        ids: List<Long>?
    ): DsApiResponse<DsApiScheduledShares> {
        val request: NetworkRequest<DsApiScheduledShares> = ShareApi.getScheduledShares(
            userId, ids
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by ShareApi.deleteShare. The Long id comes before the optional userId.
     */
    @JvmStatic
    fun cancelScheduledShare(
        id: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ShareApi.deleteShare(id, userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * include goes through toTranslationItemEnumList, and this is the only method here that uses
     * that converter.
     */
    @JvmStatic
    fun getPostTranslation(id: String, include: Int): DsApiResponse<DsApiPostTranslation> {
        val request = PostApi.translatePost(id, IncludesConverter.toTranslationItemEnumList(include))
        return NetworkManager.executeRequest(request)
    }

    /**
     * surveyId and questionId are adjacent Longs, so exchanging them compiles. answers must be
     * non-null.
     */
    @JvmStatic
    fun submitAnswers(
        surveyId: Long,
        questionId: Long,
        answers: List<DsApiSubmittedAnswer>,
        userId: Long?
    ): DsApiResponse<DsApiAnswers> {
        val request: NetworkRequest<DsApiAnswers> = SurveyApi.submitAnswers(
            surveyId, questionId, answers, userId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Built by SurveyApi.completeSurvey. id is the survey id and userId may be null.
     */
    @JvmStatic
    fun submitSurvey(
        id: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = SurveyApi.completeSurvey(
            id, userId
        )
        return NetworkManager.executeRequest(request)

    }
}
