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
        wpos: Long?
    ): DsApiResponse<DsApiPost> {
        // includes arrives as an Int and is converted by IncludesConverter.toPostIncludesEnumList
        // before the builder sees it. Elsewhere in this object the same kind of Int goes through
        // toUserIncludesEnumList, toStringList or toTranslationItemEnumList instead. The converter
        // is chosen per endpoint, and moving an includes value between methods does not carry its
        // meaning with it. wpos may be null and is forwarded as given.
        val request = PostApi.fetchPost(
            id,
            IncludesConverter.toPostIncludesEnumList(includes),
            wpos
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getPostsByIds(
        ids: List<String>,
        includes: Int,
        wpos: Long?
    ): DsApiResponse<DsApiPosts> {
        val request = PostApi.getPostsByIds(
            ids,
            IncludesConverter.toPostIncludesEnumList(includes),
            wpos
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 25 arguments by position to PostApi.createManagedPost, so their order must match
     * that builder's signature. comment through status are five String? values in a row,
     * recipients through extractLinkInfo are four more, and tagIds and mediaTypes are both
     * List<Long>?. Swapping neighbours of the same type compiles silently. Only title is required.
     */
    @JvmStatic
    fun createPost(
        author: DsApiPostAuthor?,
        title: String,
        comment: String?,
        anonymousAuthorName: String?,
        anonymousAuthorImage: String?,
        managedCategoryId: String?,
        status: String?,
        authorize: Boolean?,
        externalSourceId: String?,
        externalSourceName: String?,
        approvalStateEnum: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        expirationDate: Date?,
        liveDate: Date?,
        recipients: String?,
        postType: String?,
        userSignature: String?,
        extractLinkInfo: String?,
        inlineExpirationDate: Date?,
        seoName: String?,
        tagIds: List<Long>?,
        mediaTypes: List<Long>?,
        targets: List<String>?,
        images: List<DsApiGalleryImageInfo>?,
        notifications: List<PostNotificationTypeEnum>?
    ): DsApiResponse<DsApiPost> {
        val request = PostApi.createManagedPost(
            author,
            title,
            comment,
            anonymousAuthorName,
            anonymousAuthorImage,
            managedCategoryId,
            status,
            authorize,
            externalSourceId,
            externalSourceName,
            approvalStateEnum,
            displayMode,
            expirationDate,
            liveDate,
            recipients,
            postType,
            userSignature,
            extractLinkInfo,
            inlineExpirationDate,
            seoName,
            tagIds,
            mediaTypes,
            targets,
            images,
            notifications
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 41 arguments by position to PostApi.createPost, so their order must match that
     * builder's signature exactly. Long runs share a type: articleManagedCategoryId through
     * articleCommunityTitle are six String? values, and expirationDate through
     * articleNotificationDate are five Date? values. postPin and articlePin are both Int?, and
     * communityChannelIds and userChannelIds are both List<Long>?. A swap inside any of these runs
     * still compiles and sends values in the wrong fields. Only title is non-null.
     */
    @JvmStatic
    fun createArticle(
        articleManagedCategoryId: String?,
        subtitle: String?,
        anonymousAuthorName: String?,
        anonymousAuthorImage: String?,
        articleInternalTitle: String?,
        articleCommunityTitle: String?,
        articleOpenInNewTab: Boolean?,
        authorize: Boolean?,
        title: String,
        comment: String?,
        externalSourceId: String?,
        articleType: ArticleTypeEnum?,
        articleByLineType: ArticleBylineTypeEnum?,
        userSignature: String?,
        approvalStateEnum: ApprovalStateEnum?,
        displayMode: DisplayModeEnum?,
        showPostTitle: Boolean?,
        expirationDate: Date?,
        liveDate: Date?,
        customNotificationDate: Date?,
        reminderDate: Date?,
        articleNotificationDate: Date?,
        articleInternalRecipients: String?,
        articleCommunityRecipients: String?,
        postPin: Int?,
        articlePin: Int?,
        linkInfo: String?,
        extractLinkInfo: String?,
        ignoreLinks: Boolean?,
        generateStreamPreview: Boolean?,
        linksToExtract: List<DsApiPostLinkInfo>?,
        tags: List<DsApiPostTag>?,
        seoName: String?,
        seoDescription: String?,
        targets: List<String>?,
        author: DsApiPostAuthor?,
        userId: Long?,
        replaceImages: Boolean?,
        communityChannelIds: List<Long>?,
        userChannelIds: List<Long>?,
        images: List<DsApiGalleryImageInfo>?
    ): DsApiResponse<DsApiPost> {
        val request = PostApi.createPost(
            articleManagedCategoryId,
            subtitle,
            anonymousAuthorName,
            anonymousAuthorImage,
            articleInternalTitle,
            articleCommunityTitle,
            articleOpenInNewTab,
            authorize,
            title,
            comment,
            externalSourceId,
            articleType,
            articleByLineType,
            userSignature,
            approvalStateEnum,
            displayMode,
            showPostTitle,
            expirationDate,
            liveDate,
            customNotificationDate,
            reminderDate,
            articleNotificationDate,
            articleInternalRecipients,
            articleCommunityRecipients,
            postPin,
            articlePin,
            linkInfo,
            extractLinkInfo,
            ignoreLinks,
            generateStreamPreview,
            linksToExtract,
            tags,
            seoName,
            seoDescription,
            targets,
            author,
            userId,
            replaceImages,
            communityChannelIds,
            userChannelIds,
            images
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun setPostVideoUrl(
        id: String,
        url: String
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.addPostImageUrl(id, url)
        return NetworkManager.executeRequest(request)
    }

    /**
     * contentType is required and filesize may be null. Both are forwarded as given, with no check
     * against each other.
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
     * ticket and mimeType are required. aspectRatioWidth and aspectRatioHeight are nullable
     * independently, and nothing here checks that both or neither are set. filesize may be null.
     */
    @JvmStatic
    fun completeVideoUpload(
        id: String,
        ticket: String,
        aspectRatioWidth: Int?,
        aspectRatioHeight: Int?,
        mimeType: String,
        filesize: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.completePostVideoUpload(
            id,
            ticket,
            aspectRatioWidth,
            aspectRatioHeight,
            mimeType,
            filesize
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * The image and avatar arrive as String? while the thumbnail is a ByteArray?. All four payload
     * values, uploadType included, may be null and are forwarded unchanged.
     */
    @JvmStatic
    fun uploadPostImage(
        id: String,
        imageData: String?,
        uploadType: Int?,
        thumbData: ByteArray?,
        avatarData: String?
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.addPostGalleryImage(
            id,
            imageData,
            uploadType,
            thumbData,
            avatarData
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Raw image bytes plus a declared content type. Nothing here checks that contentType matches
     * the data. The whole image is held in one ByteArray, so its full size is in memory for the
     * call.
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
        val request = PostApi.listPublicPosts(
            IncludesConverter.toPostIncludesEnumList(includes),
            idsOnly,
            skip,
            take
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getRecommendedPosts(
        days: Int?,
        articleType: String?,
        includes: Int
    ): DsApiResponse<DsApiRecommendedPosts> {
        val request = PostApi.listRecommendedPosts(
            days,
            articleType,
            IncludesConverter.toPostIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getTrendingPosts(
        trendingType: TrendingTypeEnum?,
        maxResults: Int?,
        offset: Int?,
        includes: Int
    ): DsApiResponse<DsApiTrendingPosts> {
        val request = PostApi.listTrendingPosts(
            trendingType,
            maxResults,
            offset,
            IncludesConverter.toPostIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun trackUserActivity(
        id: String,
        deviceId: String?,
        dyncId: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        communityGroups: String?
    ): DsApiResponse<DsApiSuccess> {
        val request = EventApi.postPostView(
            id, deviceId, dyncId, uase, uare, communityGroups
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * userChannelIds is required but may be empty, and it is forwarded as given. userId is a
     * String? here, while most other calls take Long ids. recipientId may be null.
     */
    @JvmStatic
    fun shortenUrl(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?,
        isAnonymous: Boolean?,
        isDeepLink: Boolean?,
        urlType: ShortUrlTypeEnum?,
        userChannelIds: List<Long>,
        iconUrl: String?,
        recipientId: Long?
    ): DsApiResponse<DsApiShortenUrl> {
        val request = PostApi.shortenPostUrl(
            id,
            uase,
            uare,
            userId,
            isAnonymous,
            isDeepLink,
            urlType,
            userChannelIds,
            iconUrl,
            recipientId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * reactionType is required even though the reaction text may be null. userChannelIds must be
     * non-null and may be empty.
     */
    @JvmStatic
    fun addPostReaction(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        reaction: String?,
        reactionType: ProviderReactionTypeEnum,
        userChannelIds: List<Long>,
        userId: String?,
        dyncId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.addPostReaction(
            id, uase, uare, reaction, reactionType, userChannelIds, userId, dyncId
        )
        return NetworkManager.executeRequest(request)
    }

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
     * executeAt, minutesDelay, scheduleType and customDates are independent nullable inputs.
     * Nothing here checks that they agree, so any combination reaches the builder. userChannelIds
     * is required and may be empty.
     */
    @JvmStatic
    fun createPostComment(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        viewStatus: FeedCommentVisibilityStatusEnum?,
        executeAt: Date?,
        minutesDelay: Int?,
        scheduleType: ScheduleTypeEnum?,
        customDates: List<Date>?,
        userChannelIds: List<Long>,
        comment: String?,
        dyncId: Long?
    ): DsApiResponse<DsApiPostComment> {
        val request = PostApi.sharePost(
            id,
            uase,
            uare,
            groupIds,
            viewStatus,
            executeAt,
            minutesDelay,
            scheduleType,
            customDates,
            userChannelIds,
            comment,
            dyncId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun deletePost(
        id: String
    ): DsApiResponse<DsApiSuccess> {
        val request = PostApi.excludePost(id)
        return NetworkManager.executeRequest(request)
    }

    // Post Tags
    @JvmStatic
    fun getPostTags(): DsApiResponse<DsApiPostTags> {
        // The declared NetworkRequest type fixes the generic argument that executeRequest returns.
        // If the builder's return type changes, this line stops compiling instead of the method's
        // response type quietly drifting. The same holds for every other annotated request in this
        // object.
        val request: NetworkRequest<DsApiPostTags> = PostTagApi.fetchPostTags()
        return NetworkManager.executeRequest(request)
    }

    // Category
    @JvmStatic
    fun getCategoryTree(
        includeTopic: Boolean?
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = CategoryEndpoints.getCategories(
            includeTopic
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getCategoriesByUser(
        userId: Long
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.getSubscriptions(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getCategory(
        categoryId: Long
    ): DsApiResponse<DsApiCategory> {
        val request: NetworkRequest<DsApiCategory> = CategoryEndpoints.getCategory(
            categoryId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getCategories(
        userId: Long,
        categoryId: Long
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.deleteSubscription(
            userId, categoryId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * fromStamp and toStamp are Int? here, so nothing above 2,147,483,647 can be passed.
     * getComments, getUserOverview and listUserNotifications take their stamps as Long?, so a
     * value taken from one of those must fit in an Int before it can be used here.
     */
    @JvmStatic
    fun getPostStream(
        categoryId: Long,
        includes: Int,
        whiteListOnly: Boolean?,
        fromStamp: Int?,
        toStamp: Int?,
        recentlyShared: Boolean?,
    ): DsApiResponse<DsApiPostStream> {
        val request: NetworkRequest<DsApiPostStream> = CategoryEndpoints.getCategoryPosts(
            categoryId,
            IncludesConverter.toPostIncludesEnumList(includes),
            whiteListOnly,
            fromStamp,
            toStamp,
            recentlyShared
        )
        return NetworkManager.executeRequest(request)
    }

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

    @JvmStatic
    fun updateChannelSettings(
        userId: Long,
        channelId: Long,
        ids: List<Long>?,
        uase: UserActivitySourceEnum?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.removeChannel(
            userId, channelId, ids, uase
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserCategories(
        userId: Long,
        categoriesIdsIn: List<Long>?
    ): DsApiResponse<DsApiCategories> {
        val request: NetworkRequest<DsApiCategories> = SubscriptionApi.updateSubscriptions(
            userId, categoriesIdsIn
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserProfileQuestions(
        userId: Long
    ): DsApiResponse<DsApiUserProfileQuestions> {
        val request: NetworkRequest<DsApiUserProfileQuestions> = ProfileQuestionsApi.getUserProfileQuestions(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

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

    @JvmStatic
    fun getLeaderboards(): DsApiResponse<DsApiLeaderboardList> {
        val request: NetworkRequest<DsApiLeaderboardList> = LeaderboardApi.getLeaderboards()
        return NetworkManager.executeRequest(request)
    }

    /**
     * includes goes through toUserIncludesEnumList, the user include set, not the
     * post one used by getLeaderboardPosts. max and offset are forwarded unchecked.
     */
    @JvmStatic
    fun getLeaderboardRanking(
        id: Long,
        max: Int?,
        offset: Int?,
        includes: Int,
        sortMode: LeaderboardSortModeEnum?
    ): DsApiResponse<DsApiLeaderboardRanking> {
        val request: NetworkRequest<DsApiLeaderboardRanking> = LeaderboardApi.getLeaderboardRankings(
            id,
            max,
            offset,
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
        val request: NetworkRequest<DsApiUser> = UserEndpoints.getUsers(
            IncludesConverter.toUserIncludesEnumList(includes)
        )
        return NetworkManager.executeRequest(request)
    }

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

    @JvmStatic
    fun getUserProfile(
        userId: Long
    ): DsApiResponse<DsApiProfile> {
        val request: NetworkRequest<DsApiProfile> = UserEndpoints.getProfile(userId)
        return NetworkManager.executeRequest(request)
    }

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
     * A null notificationPreferenceUpdates is forwarded as null, not as an empty map. Nothing here
     * merges it with stored preferences. The remaining flags and names may each be null on their
     * own.
     */
    @JvmStatic
    fun updateUserNotificationPreferences(
        id: Long,
        notificationPreferenceUpdates: Map<String, Boolean>?,
        likedOptOut: Boolean?,
        phoneticFirstName: String?,
        phoneticLastName: String?,
        likeNotifications: Boolean?,
        mentionNotifications: Boolean?,
        followSender: Boolean?
    ): DsApiResponse<DsApiUserNotificationPreferences> {
        val request: NetworkRequest<DsApiUserNotificationPreferences> = UserEndpoints.updateNotificationPreferences(
            id,
            notificationPreferenceUpdates,
            likedOptOut,
            phoneticFirstName,
            phoneticLastName,
            likeNotifications,
            mentionNotifications,
            followSender
        )
        return NetworkManager.executeRequest(request)
    }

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
     * types is required. An empty list is forwarded as is, not replaced by a default set.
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
     * type is required, while externalId and userIds may be null. userIds is a single String, not
     * a list.
     */
    @JvmStatic
    fun addUserBookmark(
        userId: Long,
        type: BookmarkTypeEnum,
        externalId: String?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userIds: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.addBookmark(
            userId,
            type,
            externalId,
            uase,
            uare,
            userIds
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun followUser(
        bookmarkId: Long,
        userId: Long
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.deleteBookmark(
            bookmarkId, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun unfollowPost(
        userId: Long,
        postId: String
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.deleteBookmarkForPost(
            userId, postId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getNewsletter(
        id: String,
        toStamp: Long?
    ): DsApiResponse<DsApiNewsletter> {
        val request: NetworkRequest<DsApiNewsletter> = NewsletterApi.getNewsletter(
            id, toStamp
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getLegal(): DsApiResponse<DsApiCommunityLegal> {
        return NetworkManager.executeRequest(CommunityEndpoints.getCommunityLegal())
    }

    @JvmStatic
    fun getAbout(): DsApiResponse<DsApiCommunityAbout> {
        val request: NetworkRequest<DsApiCommunityAbout> = CommunityEndpoints.getCommunityAbout()
        return NetworkManager.executeRequest(request)
    }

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

    @JvmStatic
    fun getSurveyWithAnswers(
        id: Long,
        includeAnswers: Boolean?,
        userAnswersId: Long?
    ): DsApiResponse<DsApiSurveyWithAnswers> {
        val request: NetworkRequest<DsApiSurveyWithAnswers> = SurveyApi.getSurveyWithAnswers(
            id, includeAnswers, userAnswersId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getCustomPageSections(
        id: String
    ): DsApiResponse<DsApiCustomPageSections> {
        val request: NetworkRequest<DsApiCustomPageSections> = CommunityEndpoints.getCustomPageSections(
            id
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun setCustomLinkLocation(
        linkId: Long,
        location: CustomLinkTypeEnum,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postCommunityLinkClick(
            linkId, location, uase, uare, groupIds
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getIndividualComments(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        userId: Long,
        dyncId: Long?
    ): DsApiResponse<DsApiDiscussionIndividualComment> {
        val request: NetworkRequest<DsApiDiscussionIndividualComment> = PostDiscussionService.getComment(
            id,
            uase,
            uare,
            groupIds,
            userId,
            dyncId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun updateComment(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        commentId: Long,
        commentText: String,
        recipients: String?,
        dyncId: Long?
    ): DsApiResponse<DsApiDiscussionComment> {
        val request: NetworkRequest<DsApiDiscussionComment> = PostDiscussionService.updateComment(
            id,
            uase,
            uare,
            groupIds,
            commentId,
            commentText,
            recipients,
            dyncId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * commentId may be null here, while updateComment and updateDiscussionState require it.
     */
    @JvmStatic
    fun deleteIndividualComment(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        commentId: Long
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.deleteComment(
            id,
            uase,
            uare,
            groupIds,
            commentId, null
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * groupBy is sent as a raw Int and does not pass through IncludesConverter. maxCount,
     * fromStamp and toStamp are Long? and may each be null independently.
     */
    @JvmStatic
    fun getComments(
        id: String,
        maxCount: Long?,
        fromStamp: Long?,
        toStamp: Long?,
        groupBy: Int
    ): DsApiResponse<DsApiDiscussionComments> {
        val request: NetworkRequest<DsApiDiscussionComments> = PostDiscussionService.listComments(
            id,
            maxCount,
            fromStamp,
            toStamp,
            groupBy
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * include goes through toStringList rather than an enum list. externalId and
     * providerReactionType are raw Int? values, not enums, so nothing here checks them against
     * ProviderReactionTypeEnum.
     */
    @JvmStatic
    fun getUserPostComments(
        userId: Long,
        externalId: Int?,
        providerReactionType: Int?,
        include: Int
    ): DsApiResponse<DsApiPostComments> {
        val request: NetworkRequest<DsApiPostComments> = UserEndpoints.getComments(
            userId,
            externalId,
            providerReactionType,
            IncludesConverter.toStringList(include)
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * postIncludesEnum goes through toPostIncludesEnumList. fromStamp and toStamp are Int? with
     * the same 2,147,483,647 ceiling as getPostStream.
     */
    @JvmStatic
    fun getLeaderboardPosts(
        userId: Long,
        postIncludesEnum: Int,
        fromStamp: Int?,
        toStamp: Int?
    ): DsApiResponse<DsApiPostsWithSocialComments> {
        val request: NetworkRequest<DsApiPostsWithSocialComments> = UserEndpoints.getApprovedPosts(
            userId,
            IncludesConverter.toPostIncludesEnumList(postIncludesEnum),
            fromStamp,
            toStamp
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * maxCount and offset are required here, while listUserOverviews takes only offset. fromStamp
     * and toStamp are Long? and may be null.
     */
    @JvmStatic
    fun getUserOverview(
        id: String,
        maxCount: Long,
        offset: Int,
        fromStamp: Long?,
        toStamp: Long?
    ): DsApiResponse<DsApiContinuableUserOverview> {
        val request: NetworkRequest<DsApiContinuableUserOverview> = PostDiscussionService.listCommentLikes(
            id,
            maxCount,
            offset,
            fromStamp,
            toStamp
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserOrgReportCounts(
        userId: Long
    ): DsApiResponse<DsApiUserOrgReportCounts> {
        val request: NetworkRequest<DsApiUserOrgReportCounts> = UserEndpoints.getOrganizationCounts(
            userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun listUserOverviews(
        id: String,
        offset: Int,
        fromStamp: Long?,
        toStamp: Long?
    ): DsApiResponse<DsApiContinuableUserOverview> {
        val request: NetworkRequest<DsApiContinuableUserOverview> = PostDiscussionService.listPostLikes(
            id,
            offset,
            fromStamp,
            toStamp
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * emails is required. An empty list is forwarded rather than skipped here.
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

    @JvmStatic
    fun removeDiscussionReaction(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userIds: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postDocumentTrack(
            id, uase, uare, userIds
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun addDiscussionComment(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        commentText: String,
        mentionMap: String?,
        postDate: Long?,
        dyncId: Long?
    ): DsApiResponse<DsApiDiscussionComment> {
        val request: NetworkRequest<DsApiDiscussionComment> = PostDiscussionService.createComment(
            id,
            uase,
            uare,
            groupIds,
            commentText,
            mentionMap,
            postDate,
            dyncId
        )
        return NetworkManager.executeRequest(request)
    }

    /** Likes a post (POST post/{id}/like); removeDiscussionLike is its undo. */
    @JvmStatic
    fun deleteDiscussionComment(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        postDate: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.likePost(
            id,
            uase,
            uare,
            groupIds,
            postDate
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun removeDiscussionLike(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        postDate: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.unlikePost(
            id,
            uase,
            uare,
            groupIds,
            postDate
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun updateDiscussionState(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        commentId: Long,
        dyncId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.likeComment(
            id,
            uase,
            uare,
            groupIds,
            commentId,
            dyncId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logProviderActivity(
        url: String?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userIds: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postClick(
            url, uase, uare, userIds
        )
        return NetworkManager.executeRequest(request)
    }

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

    @JvmStatic
    fun getRelayAuth(): DsApiResponse<DsApiRelayAuth> {
        val request: NetworkRequest<DsApiRelayAuth> = RelayAuthApi.getRelayAuth()
        return NetworkManager.executeRequest(request)
    }

    /**
     * Both passwords are plain Strings passed straight to the builder. The result is a DsApiLogin,
     * not a DsApiSuccess.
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

    @JvmStatic
    fun updateLoginCompliance(
        current: Boolean?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = LoginApi.postCompliance(
            current
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * deviceId is Long? here but String? in trackUserActivity and logDeviceActivity. timestamp is
     * a Date here but Long? in logMediaActivity, logDeviceActivity and updateCustomLinkDuration.
     * Values cannot be passed between these calls without conversion.
     */
    @JvmStatic
    fun logUserActivity(
        timestamp: Date?,
        duration: Int?,
        deviceId: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postSession(
            timestamp, duration, deviceId, uase, uare, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun updateCustomLinkDuration(
        id: String,
        duration: Int,
        shiftOffset: Int,
        timestamp: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.putDuration(
            id, duration, shiftOffset, timestamp, uase, uare, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logMediaActivity(
        id: String,
        eventType: MediaViewEventTypeEnum?,
        timestamp: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postMediaView(
            id, eventType, timestamp, uase, uare, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logDeviceActivity(
        deviceId: String,
        timestamp: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        communityId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postBiometricLogin(
            deviceId, timestamp, uase, uare, communityId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logUserEvent(
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postInviteShare(
            uase, uare, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logPostActivity(
        id: String,
        dyncId: Long?,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        userId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = EventApi.postDiscussionView(
            id, dyncId, uase, uare, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getProfileQuestions(): DsApiResponse<DsApiProfileQuestions> {
        val request: NetworkRequest<DsApiProfileQuestions> = ProfileQuestionsApi.getProfileQuestions()
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 20 arguments by position. phoneticFirstName and phoneticLastName are split by
     * birthDate, divisions and nothing else of type String?, while firstName and lastName sit near
     * the end. The two name pairs are easy to cross when this list is edited, and every one of
     * them is String?, so the compiler will not notice. Only dyncid is required.
     */
    @JvmStatic
    fun updateUserProfile(
        dyncid: Long,
        address: DsApiUserAddress?,
        affiliations: List<DsApiUserAffiliation>?,
        phoneticFirstName: String?,
        birthDate: Date?,
        divisions: List<DsApiDivision>?,
        phoneticLastName: String?,
        avatar: String?,
        bio: String?,
        gender: GenderEnum?,
        roles: List<String>?,
        title: String?,
        userTerritory: String?,
        userChannelIds: Long?,
        preferredPhone: DsApiPhoneNumber?,
        displayName: String?,
        webSites: List<String>?,
        firstName: String?,
        lastName: String?,
        userScheduleSettings: DsApiUserScheduleSettings?
    ): DsApiResponse<DsApiUser> {
        // Argument order must match UserEndpoints.updateUser exactly. No name is used to bind
        // them.
        val request = UserEndpoints.updateUser(
            dyncid,
            address,
            affiliations,
            phoneticFirstName,
            birthDate,
            divisions,
            phoneticLastName,
            avatar,
            bio,
            gender,
            roles,
            title,
            userTerritory,
            userChannelIds,
            preferredPhone,
            displayName,
            webSites,
            firstName,
            lastName,
            userScheduleSettings
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun sendPhoneVerification(
        userId: Long,
        phoneId: String?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = RegistrationApi.sendVerifyEmail(
            userId, phoneId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun verifyPhoneCode(
        userId: Long,
        verificationCode: String,
        onlyCheckSf: Boolean?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = RegistrationApi.verifyAccount(
            userId, verificationCode, onlyCheckSf
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getProviders(plte: ProviderListTypeEnum?): DsApiResponse<DsApiProviders> {
        val request: NetworkRequest<DsApiProviders> = RegistrationApi.getProviders(
            plte
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * deviceType and appId are required and deviceId may be null. The three values are taken in
     * the same order as unregisterMobileDevice.
     */
    @JvmStatic
    fun registerMobileDevice(
        deviceType: MobileDeviceTypeEnum,
        deviceId: String?,
        appId: String
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = MobileApi.registerDevice(
            deviceType, deviceId, appId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes the same three values, in the same order, as registerMobileDevice.
     */
    @JvmStatic
    fun unregisterMobileDevice(
        deviceType: MobileDeviceTypeEnum,
        deviceId: String?,
        appId: String
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = MobileApi.removeDevice(
            deviceType, deviceId, appId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Takes the same values as getSearchTypeAhead plus a leading userId list, and passes them to
     * SearchApi.manageTypeahead instead. include goes through toStringList here, while search
     * converts its include with toPostIncludesEnumList. The five search flags are adjacent
     * Boolean? values, so swapping two of them compiles.
     */
    @JvmStatic
    fun getTypeAhead(userId: List<Long>?, term: String, type: SearchRequestType, maxResults: Int?, searchChannelTitles: Boolean?, searchTopics: Boolean?, searchArticles: Boolean?, searchPosts: Boolean?, searchUsers: Boolean?, include: Int, userCommunityNames: Boolean?) : DsApiResponse<DsApiTypeAhead> {
        val request = SearchApi.manageTypeahead(userId, term, type, maxResults, searchChannelTitles, searchTopics, searchArticles, searchPosts, searchUsers, IncludesConverter.toStringList(include), userCommunityNames)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Same value order as getTypeAhead minus userId. include goes through toStringList, and the
     * five Boolean? search flags are positional, so they must keep the builder's order.
     */
    @JvmStatic
    fun getSearchTypeAhead(term: String, type: SearchRequestType, maxResults: Int?, searchChannelTitles: Boolean?, searchTopics: Boolean?, searchArticles: Boolean?, searchPosts: Boolean?, searchUsers: Boolean?, include: Int, userCommunityNames: Boolean?) : DsApiResponse<DsApiTypeAhead> {
        val request = SearchApi.typeahead(term, type, maxResults, searchChannelTitles, searchTopics, searchArticles, searchPosts, searchUsers, IncludesConverter.toStringList(include), userCommunityNames)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserNotification(notificationId: Long, userId: Long?): DsApiResponse<DsApiUserNotification> {
        val request = NotificationApi.getUserNotification(notificationId, userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Every argument may be null. A null states list and an empty one are forwarded as different
     * values, since nothing here normalises them. max is Long? while offset is Int?.
     */
    @JvmStatic
    fun listUserNotifications(userId: Long?, states: List<UserNotificationState>?, max: Long?, fromStamp: Long?, offset: Int?): DsApiResponse<DsApiUserNotifications> {
        val request = NotificationApi.getUserNotifications(userId, states, max, fromStamp, offset)
        return NetworkManager.executeRequest(request)
    }

    /**
     * states follows the same rule as in listUserNotifications: null and empty are passed through
     * as given.
     */
    @JvmStatic
    fun getUserNotificationsCount(userId: Long?, states: List<UserNotificationState>?): DsApiResponse<DsApiUserNotificationsCount> {
        val request = NotificationApi.getNotificationCount(userId, states)
        return NetworkManager.executeRequest(request)
    }

    /**
     * source is required. notificationId, targetIds and markAsRead may each be null and are not
     * checked against one another.
     */
    @JvmStatic
    fun markNotificationsRead(notificationId: Long?, targetIds: List<Long>?, markAsRead: Boolean?, source: NotificationActionSource): DsApiResponse<DsApiSuccess> {
        val request = NotificationApi.markNotificationsRead(notificationId, targetIds, markAsRead, source)
        return NetworkManager.executeRequest(request)
    }

    /**
     * ids is required and may be empty. userId may be null.
     */
    @JvmStatic
    fun deleteNotifications(userId: Long?, ids: List<Long>): DsApiResponse<DsApiSuccess> {
        val request = NotificationApi.confirmNotificationsRead(userId, ids)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserNotificationsSummary(userId: Long?): DsApiResponse<DsApiUserNotificationsSummary> {
        val request = NotificationApi.getNotificationsSummary(userId)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getLanguages(): DsApiResponse<DsApiLanguages> {
        val request: NetworkRequest<DsApiLanguages> = UtilityEndpoints.getLanguages()
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getDivisions(): DsApiResponse<DsApiDivisions> {
        val request: NetworkRequest<DsApiDivisions> = DivisionService.listDivisions()
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getTimeZones(): DsApiResponse<DsApiTimeZones> {
        val request: NetworkRequest<DsApiTimeZones> = UtilityEndpoints.getTimeZones()
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun searchDirectoryUsers(term: String, suggestType: UserDirectorySearchType?, maxResults: Int?, offset: Int?): DsApiResponse<DsApiDirectoryUsers> {
        val request = UserEndpoints.searchDirectory(term, suggestType, maxResults, offset)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Unlike the type-ahead calls, include here goes through toPostIncludesEnumList. sortBy,
     * maxResults and offset may each be null.
     */
    @JvmStatic
    fun search(term: String, type: SearchRequestType, sortBy: ArticleSearchSortModeEnum?, maxResults: Int?, offset: Int?, include: Int): DsApiResponse<DsApiSearch> {
        val request = SearchApi.search(term, type, sortBy, maxResults, offset, IncludesConverter.toPostIncludesEnumList(include))
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getCommunity(includes: List<CommunityIncludesEnum>?): DsApiResponse<DsApiCommunity> {
        val request: NetworkRequest<DsApiCommunity> = CommunityEndpoints.getCommunity(includes)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun recordDiscussionActivity(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        dyncId: Long,
        commentLikeId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.unlikeComment(
            id,
            uase,
            uare,
            groupIds,
            dyncId,
            commentLikeId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun deleteDiscussion(
        id: String,
        uase: UserActivitySourceEnum?,
        uare: UserActivityReasonEnum?,
        groupIds: String?,
        dyncId: Long,
        commentLikeId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = PostDiscussionService.deleteComment(
            id,
            uase,
            uare,
            groupIds,
            dyncId,
            commentLikeId
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * Forwards 24 arguments by position. title through emailTo are six String? values in a row,
     * and userIds, teamIds and groupIds are three List<Long>? values in a row. readConfirmation
     * through confirmationEmailIfRead are four Boolean? values in a row. A swap within any run
     * compiles and sends the values to the wrong fields. Every argument may be null.
     */
    @JvmStatic
    fun createBroadcast(
        title: String?,
        body: String?,
        from: String?,
        signature: String?,
        userSignature: String?,
        emailTo: String?,
        userIds: List<Long>?,
        teamIds: List<Long>?,
        groupIds: List<Long>?,
        readConfirmation: Boolean?,
        skipEmail: Boolean?,
        confirmationEmail: Boolean?,
        confirmationEmailIfRead: Boolean?,
        scheduledDate: Date?,
        scheduledEmailNotification: Boolean?,
        priority: UserNotificationPriorityEnum?,
        fromUser: Boolean?,
        userChannels: List<Long>?,
        propertyTargets: Long?,
        organizationHierarchy: DsApiOrganizationalHierarchy?,
        manageOptIn: Boolean?,
        user: String?,
        listUser: String?,
        userImages: List<String>?
    ): DsApiResponse<DsApiBroadcastInfo> {
        // Argument order must match BroadcastApi.createBroadcast exactly. user and listUser are
        // adjacent String? values.
        val request = BroadcastApi.createBroadcast(
            title,
            body,
            from,
            signature,
            userSignature,
            emailTo,
            userIds,
            teamIds,
            groupIds,
            readConfirmation,
            skipEmail,
            confirmationEmail,
            confirmationEmailIfRead,
            scheduledDate,
            scheduledEmailNotification,
            priority,
            fromUser,
            userChannels,
            propertyTargets,
            organizationHierarchy,
            manageOptIn,
            user,
            listUser,
            userImages
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getBroadcast(broadcastId: Long): DsApiResponse<DsApiBroadcastInfo> {
        val request: NetworkRequest<DsApiBroadcastInfo> = BroadcastApi.getBroadcast(
            broadcastId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun followBroadcast(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastApi.confirmBroadcastRead(broadcastId, recipientId)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun unfollowBroadcast(broadcastId: Long, recipientId: Long?): DsApiResponse<DsApiSuccess> {
        val request = BroadcastApi.markBroadcastViewed(broadcastId, recipientId)
        return NetworkManager.executeRequest(request)
    }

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
     * recipientType and deliveryStatus are raw Int? values. email, push and sms are adjacent
     * Boolean? filters, so swapping two of them compiles.
     */
    @JvmStatic
    fun getBroadcastRecipients(broadcastId: Long, recipientType: Int?, deliveryStatus: Int?, recipientAction: Boolean?, email: Boolean?, push: Boolean?, sms: Boolean?): DsApiResponse<DsApiBroadcastRecipientList> {
        val request = BroadcastApi.getBroadcastRecipients(broadcastId, recipientType, deliveryStatus, recipientAction, email, push, sms)
        return NetworkManager.executeRequest(request)
    }

    /**
     * targetIds is required and may be empty. definitionIds may be null.
     */
    @JvmStatic
    fun updateUserTargets(userId: Long, targetIds: List<Long>, definitionIds: List<Long>?): DsApiResponse<DsApiSuccess> {
        val request = TargetApi2.updateUserTargets(userId, targetIds, definitionIds)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getTargets(userId: Long): DsApiResponse<DsApiTargetsInfo> {
        val request = TargetApi2.getUserTargets(userId)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getTargetDefinitions(targetsOnly: Boolean?): DsApiResponse<DsApiTargetDefinitionsInfo> {
        val request = TargetApi2.getTargetDefinitions(targetsOnly)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Same shape as uploadPostImageData: the whole image as one ByteArray with a caller-supplied
     * contentType that is not checked here.
     */
    @JvmStatic
    fun uploadBroadcastImage(imageData: ByteArray, contentType: String): DsApiResponse<DsApiUploadBroadcastImage> {
        val request = BroadcastApi.uploadBroadcastImage(imageData, contentType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * categoryIds is required. An empty list is forwarded unchanged.
     */
    @JvmStatic
    fun getCategorySubCounts(categoryIds: List<Long>): DsApiResponse<DsApiCategorySubCounts> {
        val request: NetworkRequest<DsApiCategorySubCounts> = CategoryEndpoints.getSubscriptionCounts(categoryIds)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserPermissions(dyncId: Long): DsApiResponse<DsApiUserPermissionsInfo> {
        val request: NetworkRequest<DsApiUserPermissionsInfo> = UserEndpoints.getPermissions(dyncId)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getUserPostConfig(dyncId: Long): DsApiResponse<DsApiManageUserPostConfig> {
        val request: NetworkRequest<DsApiManageUserPostConfig> = UserEndpoints.getManagePostConfig(dyncId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * The avatar bytes and contentType are forwarded unchecked, and the whole image is in memory
     * as one array.
     */
    @JvmStatic
    fun uploadUserAvatar(dyncId: Long, imageData: ByteArray, contentType: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = UserEndpoints.uploadProfileImage(dyncId, imageData, contentType)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun importPost(url: String, contentId: Long?, channelId: Long?, isPrivate: Boolean?, forceRefresh: Boolean?, siteType: String?, importSignature: String?): DsApiResponse<DsApiPostImport> {
        val request: NetworkRequest<DsApiPostImport> = PostApi.importPost(url, contentId, channelId, isPrivate, forceRefresh, siteType, importSignature)
        return NetworkManager.executeRequest(request)
    }

    /**
     * params and modules may both be null and are forwarded unchanged to ScriptApi.runScript.
     */
    @JvmStatic
    fun runScript(id: String, params: JsonObject?, modules: String?): DsApiResponse<DsApiScriptRun> {
        val request: NetworkRequest<DsApiScriptRun> = ScriptApi.runScript(id, params, modules)
        return NetworkManager.executeRequest(request)
    }

    /**
     * unannotated, maxResults, offset and communityName may each be null and are forwarded
     * unchanged.
     */
    @JvmStatic
    fun getConversations(unannotated: Boolean?, maxResults: Int?, offset: Int?, communityName: String?): DsApiResponse<DsApiConversations> {
        val request: NetworkRequest<DsApiConversations> = ConversationService.listConversations(unannotated, maxResults, offset, communityName)
        return NetworkManager.executeRequest(request)
    }

    /**
     * messageStamp is a Date, whereas other stamps in this object are numbers. inverseMessages and
     * inverseKey are adjacent Boolean? values, so swapping them compiles.
     */
    @JvmStatic
    fun getConversation(id: String, maxResults: Int?, offset: Int?, communityName: String?, messageStamp: Date?, skipImages: Boolean?, inverseMessages: Boolean?, inverseKey: Boolean?): DsApiResponse<DsApiConversation> {
        val request: NetworkRequest<DsApiConversation> = ConversationService.getConversation(id, maxResults, offset, communityName, messageStamp, skipImages, inverseMessages, inverseKey)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getConversationMessage(id: String, comment: String?, communityName: String?, externalId: String?, discoProvider: Boolean?): DsApiResponse<DsApiConversationMessage> {
        val request: NetworkRequest<DsApiConversationMessage> = ConversationService.replyToConversation(id, comment, communityName, externalId, discoProvider)
        return NetworkManager.executeRequest(request)
    }

    /**
     * Nine positional arguments. recipients, category and customIds are adjacent String? values,
     * and gmailAlias and maxResults are adjacent Int? values, so swaps within those runs compile.
     */
    @JvmStatic
    fun createConversation(type: ConversationTypeEnum?, recipients: String?, category: String?, customIds: String?, gmailAlias: Int?, maxResults: Int?, communityGroupIds: List<Long>?, attachments: List<String>?, broadcastEmail: Boolean?): DsApiResponse<DsApiConversation> {
        val request: NetworkRequest<DsApiConversation> = ConversationService.createConversation(type, recipients, category, customIds, gmailAlias, maxResults, communityGroupIds, attachments, broadcastEmail)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun deleteConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.archiveConversation(id)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun leaveConversation(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.unarchiveConversation(id)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun markConversationRead(id: String): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ConversationService.markConversationRead(id)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getConversationsCount(): DsApiResponse<DsApiConversationsCount> {
        val request: NetworkRequest<DsApiConversationsCount> = ConversationService.countConversations()
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getDocument(id: String, imageToken: String?): DsApiResponse<DsApiDocument> {
        val request: NetworkRequest<DsApiDocument> = DocumentService.getDocument(id, imageToken)
        return NetworkManager.executeRequest(request)
    }

    /**
     * id and fileName are adjacent Strings, so swapping them compiles. documentData is held fully
     * in memory, and contentType is not checked against it.
     */
    @JvmStatic
    fun uploadDocument(id: String, fileName: String, documentData: ByteArray, contentType: String): DsApiResponse<DsApiDocumentInfo> {
        val request: NetworkRequest<DsApiDocumentInfo> = DocumentService.uploadDocument(id, fileName, documentData, contentType)
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun createInviteLink(inviteType: InviteLinkTypeEnum?): DsApiResponse<DsApiShortenUrl> {
        val request: NetworkRequest<DsApiShortenUrl> = InviteLinkApi.getInviteLink(inviteType)
        return NetworkManager.executeRequest(request)
    }

    /**
     * token and deviceId are adjacent non-null Strings, so passing them in the wrong order still
     * compiles. uase may be null.
     */
    @JvmStatic
    fun loginWithToken(
        token: String,
        deviceId: String,
        uase: UserActivitySourceEnum?
    ): DsApiResponse<DsApiLogin> {
        val request: NetworkRequest<DsApiLogin> = LoginApi.loginWithToken(
            token, deviceId, uase
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun logout(): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = LoginApi.logout()
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun startLiveStream(
        id: String,
        type: LiveStreamConnectionType?,
        broadcastToken: String?
    ): DsApiResponse<DsApiStartLiveStream> {
        val request: NetworkRequest<DsApiStartLiveStream> = LiveStreamApi.startLiveStream(
            id, type, broadcastToken
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * shareDates is required. An empty list or duplicate dates are forwarded as given.
     */
    @JvmStatic
    fun addScheduledShares(
        postId: Long,
        shareDates: List<Date>
    ): DsApiResponse<DsApiScheduledShare> {
        val request: NetworkRequest<DsApiScheduledShare> = ShareApi.addScheduledShares(
            postId, shareDates
        )
        return NetworkManager.executeRequest(request)
    }

    /**
     * postId and userId may both be null. userId is a list here, while cancelScheduledShare takes
     * a single Long?.
     */
    @JvmStatic
    fun getScheduledShares(
        postId: Long?,
        userId: List<Long>?
    ): DsApiResponse<DsApiScheduledShares> {
        val request: NetworkRequest<DsApiScheduledShares> = ShareApi.getScheduledShares(
            postId, userId
        )
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun cancelScheduledShare(
        id: Long,
        userId: Long?
    ): DsApiResponse<DsApiSuccess> {
        val request: NetworkRequest<DsApiSuccess> = ShareApi.deleteShare(id, userId)
        return NetworkManager.executeRequest(request)
    }

    /**
     * include is converted with toTranslationItemEnumList, a converter no other method here uses.
     */
    @JvmStatic
    fun getPostTranslation(id: String, include: Int): DsApiResponse<DsApiPostTranslation> {
        val request = PostApi.translatePost(id, IncludesConverter.toTranslationItemEnumList(include))
        return NetworkManager.executeRequest(request)
    }

    @JvmStatic
    fun getSubmittedAnswers(
        surveyId: Long,
        userId: Long,
        answers: List<DsApiSubmittedAnswer>,
        recipient: Long?
    ): DsApiResponse<DsApiAnswers> {
        val request: NetworkRequest<DsApiAnswers> = SurveyApi.submitAnswers(
            surveyId, userId, answers, recipient
        )
        return NetworkManager.executeRequest(request)
    }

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
