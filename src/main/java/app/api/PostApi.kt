/*
 * Builds request objects for the post endpoints of a remote API without sending them. Each method
 * copies its non-null arguments into a string-keyed parameter map, turning enums into their
 * constant names and id lists into comma-joined strings, then hands the map to
 * NetworkRequest.RequestBuilder together with the response class, HTTP verb and relative path. No
 * state lives between calls, so the methods can be called in any order and each returns a fresh
 * NetworkRequest. The image methods also attach raw bytes and a content type through the builder,
 * and the video pair targets startvideo and completevideo on the same post id.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiGalleryImageInfo
import com.garlevio.dsapi.v1.type.DsApiPost
import com.garlevio.dsapi.v1.type.DsApiPostAuthor
import com.garlevio.dsapi.v1.type.DsApiPostComment
import com.garlevio.dsapi.v1.type.DsApiPostImport
import com.garlevio.dsapi.v1.type.DsApiPostLinkInfo
import com.garlevio.dsapi.v1.type.DsApiPostStream
import com.garlevio.dsapi.v1.type.DsApiPostTag
import com.garlevio.dsapi.v1.type.DsApiPostTranslation
import com.garlevio.dsapi.v1.type.DsApiPostUsersShared
import com.garlevio.dsapi.v1.type.DsApiPosts
import com.garlevio.dsapi.v1.type.DsApiRecommendedPosts
import com.garlevio.dsapi.v1.type.DsApiShortenUrl
import com.garlevio.dsapi.v1.type.DsApiStartUploadPostVideo
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiTrendingPosts
import java.util.Date

/**
 * Stateless singleton: every method builds its own local map and request, so concurrent callers
 * share nothing here.
 */
object PostApi {
    /**
     * Requests one post by id. The id is placed into the path exactly as given, with no escaping
     * in this method. Each include enum contributes its constant name, so a list of two constants
     * A and B is sent as "A,B".
     */
    fun fetchPost(id: String, include: List<DsApiEnums.PostIncludesEnum>?, userId: Long?) : NetworkRequest<DsApiPost>{
        // The map holds non-null Any values, which is why every optional argument is tested for
        // null before it is stored. A null argument leaves its key out of the request entirely.
        val parameters = mutableMapOf<String, Any>()
        // Only null is tested, so an empty include list is still added, with the empty result of
        // joinToString as its value.
        if(include != null) {
            parameters["include"] = include.joinToString(",") { it.name }
        }
        if(userId != null) {
            parameters["userId"] = userId
        }
        // The trailing false is passed to the builder in every method of this object.
        return NetworkRequest.RequestBuilder(DsApiPost::class, "GET", "post/${id}", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Pages through the users who shared a post. Skip and take are independent, so either can be
     * given alone, and whichever is null is left out of the query.
     */
    fun listPostSharers(id: String, skip: Int?, take: Int?) : NetworkRequest<DsApiPostUsersShared>{
        val parameters = mutableMapOf<String, Any>()
        if(skip != null) {
            parameters["skip"] = skip
        }
        if(take != null) {
            parameters["take"] = take
        }
        return NetworkRequest.RequestBuilder(DsApiPostUsersShared::class, "GET", "post/${id}/shares/users", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Fetches several posts in one call. The defaults let a caller pass only ids.
     */
    fun getPostsByIds(ids: List<String>, include: List<DsApiEnums.PostIncludesEnum>?=null, userId: Long?=null) : NetworkRequest<DsApiPosts>{
        val parameters = mutableMapOf<String, Any>()
        // Ids are always sent, even when the list is empty. They are joined with commas, so the
        // list ["a","b"] becomes "a,b".
        parameters["ids"] = ids.joinToString(",")
        if(include != null) {
            parameters["include"] = include.joinToString(",") { it.name }
        }
        if(userId != null) {
            parameters["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiPosts::class, "GET", "posts", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Lists public posts. Every argument is nullable, so a call with all nulls sends an empty
     * parameter map to posts/public.
     */
    fun listPublicPosts(
        include: List<DsApiEnums.PostIncludesEnum>?,
        idsOnly: Boolean?,
        skip: Int?,
        take: Int?
    ) : NetworkRequest<DsApiPostStream>{
        val parameters = mutableMapOf<String, Any>()
        if(include != null) {
            parameters["include"] = include.joinToString(",") { it.name }
        }
        if(idsOnly != null) {
            // The Boolean is stored as an object rather than text, so how it is written into the
            // request is left to NetworkRequest.
            parameters["idsOnly"] = idsOnly
        }
        if(skip != null) {
            parameters["skip"] = skip
        }
        if(take != null) {
            parameters["take"] = take
        }
        return NetworkRequest.RequestBuilder(DsApiPostStream::class, "GET", "posts/public", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Unlike the skip/take listings, this one pages with take plus an opaque after string, which
     * is passed through untouched.
     */
    fun listRecommendedPosts(take: Int?,
                             after: String?,
                             include: List<DsApiEnums.PostIncludesEnum>?) : NetworkRequest<DsApiRecommendedPosts>{
        val parameters = mutableMapOf<String, Any>()
        if(take != null) {
            parameters["take"] = take
        }
        if(after != null) {
            parameters["after"] = after
        }
        if(include != null) {
            parameters["include"] = include.joinToString(",") { it.name }
        }
        return NetworkRequest.RequestBuilder(DsApiRecommendedPosts::class, "GET", "posts/recommended", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Lists trending posts, optionally filtered by a trending type and paged with skip and take.
     */
    fun listTrendingPosts(
        trendingType: DsApiEnums.TrendingTypeEnum?,
        skip: Int?,
        take: Int?,
        include: List<DsApiEnums.PostIncludesEnum>?
    ) : NetworkRequest<DsApiTrendingPosts>{
        val parameters = mutableMapOf<String, Any>()
        if(trendingType != null) {
            // The enum's name property is the Kotlin constant identifier, so renaming a constant
            // in DsApiEnums changes the value sent.
            parameters["trendingType"] = trendingType.name
        }
        if(skip != null) {
            parameters["skip"] = skip
        }
        if(take != null) {
            parameters["take"] = take
        }
        if(include != null) {
            parameters["include"] = include.joinToString(",") { it.name }
        }
        return NetworkRequest.RequestBuilder(DsApiTrendingPosts::class, "GET", "posts/trending", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Builds a POST to post/{id}/completevideo, the counterpart path to the startvideo request
     * built by startPostVideoUpload.
     */
    fun completePostVideoUpload(id: String, ticket: String, width: Int?, height: Int?, mimeType: String, duration: Long?) : NetworkRequest<DsApiSuccess>{
        val parameters = mutableMapOf<String, Any>()
        // The ticket and mimeType are non-nullable and stored unconditionally. Width, height and
        // duration are added only when known.
        parameters["ticket"] = ticket
        if(width != null) {
            parameters["width"] = width
        }
        if(height != null) {
            parameters["height"] = height
        }
        parameters["mimeType"] = mimeType
        if(duration != null) {
            parameters["duration"] = duration
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/completevideo", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Creates a post from a large set of optional fields. Only title is required. Values are
     * encoded in three ways: enums become names, the documents, categoryIds and targetIds lists
     * become comma strings, and dates and object-valued fields (links, tags, author, imageGallery)
     * go into the map as objects for the builder to encode.
     */
    fun createPost(description: String?,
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
                   postType: DsApiEnums.ArticleTypeEnum?,
                   postBylineType: DsApiEnums.ArticleBylineTypeEnum?,
                   provider: String?,
                   approvalState: DsApiEnums.ApprovalStateEnum?,
                   displayMode: DsApiEnums.DisplayModeEnum?,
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
                   links: List<DsApiPostLinkInfo>?,
                   tags: List<DsApiPostTag>?,
                   largeImageAssetId: String?,
                   language: String?,
                   documents: List<String>?,
                   author: DsApiPostAuthor?,
                   creatorId: Long?,
                   displayCreator: Boolean?,
                   categoryIds: List<Long>?,
                   targetIds: List<Long>?,
                   imageGallery: List<DsApiGalleryImageInfo>?) : NetworkRequest<DsApiPost>{
        val parameters = mutableMapOf<String, Any>()
        if(description != null) {
            parameters["description"] = description
        }
        if(tagLine != null) {
            parameters["tagLine"] = tagLine
        }
        if(content != null) {
            parameters["content"] = content
        }
        if(creatorComments != null) {
            parameters["creatorComments"] = creatorComments
        }
        if(location != null) {
            parameters["location"] = location
        }
        if(permaLink != null) {
            parameters["permaLink"] = permaLink
        }
        if(internalDiscussionsEnabled != null) {
            parameters["internalDiscussionsEnabled"] = internalDiscussionsEnabled
        }
        if(isLikeable != null) {
            parameters["isLikeable"] = isLikeable
        }
        // The title is the one field written without a null check, so every createPost request
        // carries it.
        parameters["title"] = title
        if(titleWithEntities != null) {
            parameters["titleWithEntities"] = titleWithEntities
        }
        if(memberVideoUrl != null) {
            parameters["memberVideoUrl"] = memberVideoUrl
        }
        if(postType != null) {
            // Each enum-typed field stores .name rather than the enum instance, so only strings
            // reach the builder for these keys.
            parameters["postType"] = postType.name
        }
        if(postBylineType != null) {
            parameters["postBylineType"] = postBylineType.name
        }
        if(provider != null) {
            parameters["provider"] = provider
        }
        if(approvalState != null) {
            parameters["approvalState"] = approvalState.name
        }
        if(displayMode != null) {
            parameters["displayMode"] = displayMode.name
        }
        if(sharable != null) {
            parameters["sharable"] = sharable
        }
        if(startDate != null) {
            // Date values are added as Date objects. The string format they take on the wire is
            // chosen by NetworkRequest, not here.
            parameters["startDate"] = startDate
        }
        if(endDate != null) {
            parameters["endDate"] = endDate
        }
        if(eventStartDate != null) {
            parameters["eventStartDate"] = eventStartDate
        }
        if(eventEndDate != null) {
            parameters["eventEndDate"] = eventEndDate
        }
        if(providerTimeStamp != null) {
            parameters["providerTimeStamp"] = providerTimeStamp
        }
        if(suggestedShareText != null) {
            parameters["suggestedShareText"] = suggestedShareText
        }
        if(shortSuggestedShareText != null) {
            parameters["shortSuggestedShareText"] = shortSuggestedShareText
        }
        if(sharePoints != null) {
            parameters["sharePoints"] = sharePoints
        }
        if(clickPoints != null) {
            parameters["clickPoints"] = clickPoints
        }
        if(providerPostId != null) {
            parameters["providerPostId"] = providerPostId
        }
        if(classification != null) {
            parameters["classification"] = classification
        }
        if(shareWithImages != null) {
            parameters["shareWithImages"] = shareWithImages
        }
        if(shareImagesOnly != null) {
            parameters["shareImagesOnly"] = shareImagesOnly
        }
        if(links != null) {
            // Links and tags stay as lists of API objects, not joined strings, because their
            // elements are structured types rather than plain ids.
            parameters["links"] = links
        }
        if(tags != null) {
            parameters["tags"] = tags
        }
        if(largeImageAssetId != null) {
            parameters["largeImageAssetId"] = largeImageAssetId
        }
        if(language != null) {
            parameters["language"] = language
        }
        if(documents != null) {
            // Document ids are plain strings joined with commas. Two ids "d1" and "d2" become
            // "d1,d2".
            parameters["documents"] = documents.joinToString(",")
        }
        if(author != null) {
            parameters["author"] = author
        }
        if(creatorId != null) {
            parameters["creatorId"] = creatorId
        }
        if(displayCreator != null) {
            parameters["displayCreator"] = displayCreator
        }
        if(categoryIds != null) {
            // Numeric ids are joined through their toString, so categoryIds [3, 7] is sent as
            // "3,7". The same applies to targetIds below.
            parameters["categoryIds"] = categoryIds.joinToString(",")
        }
        if(targetIds != null) {
            parameters["targetIds"] = targetIds.joinToString(",")
        }
        if(imageGallery != null) {
            parameters["imageGallery"] = imageGallery
        }
        // The path is the singular "post", distinct from the "manage/post" path that
        // createManagedPost uses.
        return NetworkRequest.RequestBuilder(DsApiPost::class, "POST", "post", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * The request needs only the post id, so the builder gets no parameter map at all.
     */
    fun excludePost(id: String) : NetworkRequest<DsApiSuccess>{
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/exclude", false)
            .build()
    }

    /**
     * Imports a post from a url, which is always sent. The remaining fields are optional overrides
     * and flags, each omitted when null.
     */
    fun importPost(url: String, userId: Long?, sourceId: Long?, persist: Boolean?, publish: Boolean?, imageUrl: String?, title: String?) : NetworkRequest<DsApiPostImport>{
        val parameters = mutableMapOf<String, Any>()
        parameters["url"] = url
        if(userId != null) {
            parameters["userId"] = userId
        }
        if(sourceId != null) {
            parameters["sourceId"] = sourceId
        }
        if(persist != null) {
            parameters["persist"] = persist
        }
        if(publish != null) {
            parameters["publish"] = publish
        }
        if(imageUrl != null) {
            parameters["imageUrl"] = imageUrl
        }
        if(title != null) {
            parameters["title"] = title
        }
        return NetworkRequest.RequestBuilder(DsApiPostImport::class, "POST", "post/import", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Sibling of createPost that posts to manage/post. It adds the WithEntities variants of
     * description and content and a list of notification types, and omits fields such as tagLine,
     * location and the share and point settings.
     */
    fun createManagedPost(author: DsApiPostAuthor?,
                          title: String,
                          titleWithEntities: String?,
                          description: String?,
                          descriptionWithEntities: String?,
                          content: String?,
                          contentWithEntities: String?,
                          sharable: Boolean?,
                          permaLink: String?,
                          memberVideoUrl: String?,
                          approvalState: DsApiEnums.ApprovalStateEnum?,
                          displayMode: DsApiEnums.DisplayModeEnum?,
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
                          imageGallery: List<DsApiGalleryImageInfo>?,
                          autoNotificationTypes: List<DsApiEnums.PostNotificationTypeEnum>?) : NetworkRequest<DsApiPost>{
        val parameters = mutableMapOf<String, Any>()
        // Author is an object and is stored as-is for the builder to encode, as in createPost.
        if(author != null) {
            parameters["author"] = author
        }
        // As in createPost, title is the only unconditional field.
        parameters["title"] = title
        if(titleWithEntities != null) {
            parameters["titleWithEntities"] = titleWithEntities
        }
        if(description != null) {
            parameters["description"] = description
        }
        if(descriptionWithEntities != null) {
            parameters["descriptionWithEntities"] = descriptionWithEntities
        }
        if(content != null) {
            parameters["content"] = content
        }
        if(contentWithEntities != null) {
            parameters["contentWithEntities"] = contentWithEntities
        }
        if(sharable != null) {
            parameters["sharable"] = sharable
        }
        if(permaLink != null) {
            parameters["permaLink"] = permaLink
        }
        if(memberVideoUrl != null) {
            parameters["memberVideoUrl"] = memberVideoUrl
        }
        if(approvalState != null) {
            parameters["approvalState"] = approvalState.name
        }
        if(displayMode != null) {
            parameters["displayMode"] = displayMode.name
        }
        if(startDate != null) {
            parameters["startDate"] = startDate
        }
        if(endDate != null) {
            parameters["endDate"] = endDate
        }
        if(largeImageAssetId != null) {
            parameters["largeImageAssetId"] = largeImageAssetId
        }
        if(language != null) {
            parameters["language"] = language
        }
        if(provider != null) {
            parameters["provider"] = provider
        }
        if(providerPostId != null) {
            parameters["providerPostId"] = providerPostId
        }
        if(providerTimeStamp != null) {
            parameters["providerTimeStamp"] = providerTimeStamp
        }
        if(classification != null) {
            parameters["classification"] = classification
        }
        if(categoryIds != null) {
            parameters["categoryIds"] = categoryIds.joinToString(",")
        }
        if(targetIds != null) {
            parameters["targetIds"] = targetIds.joinToString(",")
        }
        if(documents != null) {
            parameters["documents"] = documents.joinToString(",")
        }
        if(imageGallery != null) {
            parameters["imageGallery"] = imageGallery
        }
        if(autoNotificationTypes != null) {
            // Notification types are sent by constant name, comma-joined, like the include lists.
            parameters["autoNotificationTypes"] = autoNotificationTypes.joinToString(",") { it.name }
        }
        return NetworkRequest.RequestBuilder(DsApiPost::class, "POST", "manage/post", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Records a reaction on a post. The reaction type is part of the path, not a parameter, and
     * userChannelIds is required.
     */
    fun addPostReaction(id: String,
                        activitySource: DsApiEnums.UserActivitySourceEnum?,
                        activityReason: DsApiEnums.UserActivityReasonEnum?,
                        activityDetail: String?,
                        reactionType: DsApiEnums.ProviderReactionTypeEnum,
                        userChannelIds: List<Long>,
                        comment: String?,
                        userId: Long?) : NetworkRequest<DsApiSuccess>{
        val parameters = mutableMapOf<String, Any>()
        if(activitySource != null) {
            parameters["activitySource"] = activitySource.name
        }
        if(activityReason != null) {
            parameters["activityReason"] = activityReason.name
        }
        if(activityDetail != null) {
            parameters["activityDetail"] = activityDetail
        }
        // The channel ids are always sent, even for an empty list, because the argument is
        // non-nullable.
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if(comment != null) {
            parameters["comment"] = comment
        }
        if(userId != null) {
            parameters["userId"] = userId
        }
        // reactionType reaches the path through string interpolation, which calls its toString()
        // rather than .name as the parameters use. The two give the same text only while the enum
        // does not override toString.
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/reaction/${reactionType}", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Shares a post to the given channels and returns the comment type the API replies with.
     * Timing can be described by a single shareAfterDate, a delay in seconds, a schedule type, or
     * a list of requested dates. All of these are optional and are forwarded together without any
     * check between them.
     */
    fun sharePost(id: String,
                  activitySource: DsApiEnums.UserActivitySourceEnum?,
                  activityReason: DsApiEnums.UserActivityReasonEnum?,
                  activityDetail: String?,
                  visibility: DsApiEnums.FeedCommentVisibilityStatusEnum?,
                  shareAfterDate: Date?,
                  shareDelaySeconds: Int?,
                  shareType: DsApiEnums.ScheduleTypeEnum?,
                  requestedShareDates: List<Date>?,
                  userChannelIds: List<Long>,
                  comment: String?,
                  userId: Long?) : NetworkRequest<DsApiPostComment>{
        val parameters = mutableMapOf<String, Any>()
        if(activitySource != null) {
            parameters["activitySource"] = activitySource.name
        }
        if(activityReason != null) {
            parameters["activityReason"] = activityReason.name
        }
        if(activityDetail != null) {
            parameters["activityDetail"] = activityDetail
        }
        if(visibility != null) {
            parameters["visibility"] = visibility.name
        }
        if(shareAfterDate != null) {
            // A single Date is stored as an object, like the dates in createPost.
            parameters["shareAfterDate"] = shareAfterDate
        }
        if(shareDelaySeconds != null) {
            parameters["shareDelaySeconds"] = shareDelaySeconds
        }
        if(shareType != null) {
            parameters["shareType"] = shareType.name
        }
        if(requestedShareDates != null) {
            // requestedShareDates stays a list of Date objects rather than a joined string, unlike
            // the id lists, so its encoding is left to the builder.
            parameters["requestedShareDates"] = requestedShareDates
        }
        // Required channel ids, comma-joined the same way as in addPostReaction.
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if(comment != null) {
            parameters["comment"] = comment
        }
        if(userId != null) {
            parameters["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiPostComment::class, "POST", "post/${id}/share", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Asks for a shortened url for the post. It takes the same activity, channel, comment and user
     * fields as sharePost, plus the email, cutAndPaste and urlType options.
     */
    fun shortenPostUrl(id: String,
                       activitySource: DsApiEnums.UserActivitySourceEnum?,
                       activityReason: DsApiEnums.UserActivityReasonEnum?,
                       activityDetail: String?,
                       email: Boolean?,
                       cutAndPaste: Boolean?,
                       urlType: DsApiEnums.ShortUrlTypeEnum?,
                       userChannelIds: List<Long>,
                       comment: String?,
                       userId: Long?) : NetworkRequest<DsApiShortenUrl>{
        // Every optional value is gated on null, so false for email or cutAndPaste is still sent
        // as an explicit value.
        val parameters = mutableMapOf<String, Any>()
        if(activitySource != null) {
            parameters["activitySource"] = activitySource.name
        }
        if(activityReason != null) {
            parameters["activityReason"] = activityReason.name
        }
        if(activityDetail != null) {
            parameters["activityDetail"] = activityDetail
        }
        if(email != null) {
            parameters["email"] = email
        }
        if(cutAndPaste != null) {
            parameters["cutAndPaste"] = cutAndPaste
        }
        if(urlType != null) {
            parameters["urlType"] = urlType.name
        }
        parameters["userChannelIds"] = userChannelIds.joinToString(",")
        if(comment != null) {
            parameters["comment"] = comment
        }
        if(userId != null) {
            parameters["userId"] = userId
        }
        return NetworkRequest.RequestBuilder(DsApiShortenUrl::class, "POST", "post/${id}/shorten", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * First step of a video upload, returning the type built from the startvideo response.
     * contentType is always sent, while contentLength is a Long and is included only when
     * provided.
     */
    fun startPostVideoUpload(id: String, contentType: String, contentLength: Long?) : NetworkRequest<DsApiStartUploadPostVideo>{
        val parameters = mutableMapOf<String, Any>()
        parameters["contentType"] = contentType
        if(contentLength != null) {
            parameters["contentLength"] = contentLength
        }
        return NetworkRequest.RequestBuilder(DsApiStartUploadPostVideo::class, "POST", "post/${id}/startvideo", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Requests a translation of the chosen post items. The include list is non-nullable here, so
     * it is always sent, comma-joined by constant name.
     */
    fun translatePost(id: String, include: List<DsApiEnums.TranslationItemEnum>) : NetworkRequest<DsApiPostTranslation>{
        val parameters = mutableMapOf<String, Any>()
        parameters["include"] = include.joinToString(",") { it.name }
        return NetworkRequest.RequestBuilder(DsApiPostTranslation::class, "POST", "post/${id}/translate", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Attaches an image to the post by url, which travels as the only parameter.
     */
    fun addPostImageUrl(id: String, url: String) : NetworkRequest<DsApiSuccess>{
        val parameters = mutableMapOf<String, Any>()
        parameters["url"] = url
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/imageurl", false)
            .setParameters(parameters)
            .build()
    }

    /**
     * Adds a gallery image by url or by raw bytes. The url and displayOrder go into the parameter
     * map, while the bytes and content type are passed to the builder as a body.
     */
    fun addPostGalleryImage(id: String, url: String?, displayOrder: Int?, imageData: ByteArray?, contentType: String?) : NetworkRequest<DsApiSuccess>{
        val parameters = mutableMapOf<String, Any>()
        if(url != null) {
            parameters["url"] = url
        }
        if(displayOrder != null) {
            parameters["displayOrder"] = displayOrder
        }
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "POST", "post/${id}/gallery", false)
            .setParameters(parameters)
            .setBinaryDataAndContentType(imageData, contentType)
            .build()
    }

    /**
     * Replaces the post image with a PUT whose only payload is the bytes and their content type.
     * There is no parameter map, and both arguments are required.
     */
    fun uploadPostImage(id: String, imageData: ByteArray, contentType: String) : NetworkRequest<DsApiSuccess>{
        return NetworkRequest.RequestBuilder(DsApiSuccess::class, "PUT", "post/${id}/image", false)
            .setBinaryDataAndContentType(imageData, contentType)
            .build()
    }

}
