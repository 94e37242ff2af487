/*
 * Builds typed network requests for user data without sending them, covering bookmarks, comments,
 * posts, notification preferences, profile fields, sharing channels, directory search and the
 * profile image. Each function puts the user id and any other identifiers into the relative path.
 * It fills a string-keyed map from the remaining arguments and passes the method, path, response
 * class and map to RequestBuilder, returning the result of build(). A null optional argument adds
 * no key, so only the values a caller supplies reach the builder. Enum-typed values travel by
 * name, lists of ids or strings as one comma-separated string, and structured objects and maps are
 * put in unchanged.
 */
package app.api

import app.net.NetworkRequest
import app.net.NetworkRequest.RequestBuilder
import com.garlevio.dsapi.v1.type.DsApiDirectoryUsers
import com.garlevio.dsapi.v1.type.DsApiDivision
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiManageUserPostConfig
import com.garlevio.dsapi.v1.type.DsApiPhoneNumber
import com.garlevio.dsapi.v1.type.DsApiPostComments
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments
import com.garlevio.dsapi.v1.type.DsApiProfile
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import com.garlevio.dsapi.v1.type.DsApiUserAddress
import com.garlevio.dsapi.v1.type.DsApiUserAffiliation
import com.garlevio.dsapi.v1.type.DsApiUserBookmarks
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboards
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences
import com.garlevio.dsapi.v1.type.DsApiUserOrgReportCounts
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo
import com.garlevio.dsapi.v1.type.DsApiUserScheduleSettings
import java.util.Date

object UserEndpoints {
    /**
     * Removes one bookmark chosen by its own bookmark id; deleteBookmarkForPost below chooses it
     * by the post id string instead.
     */
    fun deleteBookmark(userId: Long, bookmarkId: Long): NetworkRequest<DsApiSuccess> {
        return RequestBuilder(DsApiSuccess::class, "DELETE", "user/$userId/bookmarks/$bookmarkId", false).build()
    }

    /**
     * A DELETE on the email sub-path, typed to return the user object rather than a plain success
     * result.
     */
    fun deleteEmail(userId: Long): NetworkRequest<DsApiUser> {
        return RequestBuilder(DsApiUser::class, "DELETE", "user/$userId/email", false).build()
    }

    fun deleteBookmarkForPost(userId: Long, postId: String): NetworkRequest<DsApiSuccess> {
        return RequestBuilder(DsApiSuccess::class, "DELETE", "user/$userId/bookmarks/posts/$postId", false).build()
    }

    /**
     * Unlike getUser, the path has no id segment; include is optional and sent as comma-joined
     * names.
     */
    fun getUsers(
        include: List<DsApiEnums.UserIncludesEnum>?
    ): NetworkRequest<DsApiUser> {
        val params = mutableMapOf<String, Any?>()
        include?.let { params.put("include", include.joinToString(",") { it.name }) }
        return RequestBuilder(DsApiUser::class, "GET", "user", false).setParameters(params).build()
    }

    /**
     * Uses the manage/ prefix, as getPermissions does, instead of the user/ prefix that most other
     * reads here use.
     */
    fun getManagePostConfig(userId: Long): NetworkRequest<DsApiManageUserPostConfig> {
        return RequestBuilder(DsApiManageUserPostConfig::class, "GET", "manage/user/$userId/post/config", false).build()
    }

    fun getUser(
        userId: Long,
        include: List<DsApiEnums.UserIncludesEnum>?
    ): NetworkRequest<DsApiUser> {
        val params = mutableMapOf<String, Any?>()
        include?.let { params.put("include", include.joinToString(",") { it.name }) }
        return RequestBuilder(DsApiUser::class, "GET", "user/$userId", false).setParameters(params).build()
    }

    fun getBookmarks(
        userId: Long,
        types: List<DsApiEnums.BookmarkTypeEnum>
    ): NetworkRequest<DsApiUserBookmarks> {
        val params = mutableMapOf<String, Any?>()
        // types is not nullable, so this key is always set; two types X and Y become "X,Y".
        params.put("types", types.joinToString(",") { it.name })
        return RequestBuilder(DsApiUserBookmarks::class, "GET", "user/$userId/bookmarks", false).setParameters(params).build()
    }

    fun getComments(
        userId: Long,
        skip: Int?,
        take: Int?,
        include: List<String>?
    ): NetworkRequest<DsApiPostComments> {
        val params = mutableMapOf<String, Any?>()
        // skip and take are passed through as Ints, and each can be left out on its own.
        skip?.let { params.put("skip", skip) }
        take?.let { params.put("take", take) }
        // Unlike the enum lists elsewhere, include here holds plain strings, which are joined as
        // given without any name lookup.
        include?.let { params.put("include", include.joinToString(",")) }
        return RequestBuilder(DsApiPostComments::class, "GET", "user/$userId/comments", false).setParameters(params).build()
    }

    /**
     * A GET on the same path that updateNotificationPreferences POSTs to, with the same response
     * type.
     */
    fun getNotificationPreferences(userId: Long): NetworkRequest<DsApiUserNotificationPreferences> {
        return RequestBuilder(DsApiUserNotificationPreferences::class, "GET", "user/$userId/notifications/preferences", false).build()
    }

    fun getOrganizationCounts(userId: Long): NetworkRequest<DsApiUserOrgReportCounts> {
        return RequestBuilder(DsApiUserOrgReportCounts::class, "GET", "user/$userId/organization/counts", false).build()
    }

    fun getPermissions(userId: Long): NetworkRequest<DsApiUserPermissionsInfo> {
        return RequestBuilder(DsApiUserPermissionsInfo::class, "GET", "manage/user/$userId/permissions", false).build()
    }

    /**
     * Same include, skip and take handling as getCategoryPosts, with the response typed as posts
     * with social comments.
     */
    fun getApprovedPosts(
        userId: Long,
        include: List<DsApiEnums.PostIncludesEnum>?,
        skip: Int?,
        take: Int?
    ): NetworkRequest<DsApiPostsWithSocialComments> {
        val params = mutableMapOf<String, Any?>()
        include?.let { params.put("include", include.joinToString(",") { it.name }) }
        skip?.let { params.put("skip", skip) }
        take?.let { params.put("take", take) }
        return RequestBuilder(DsApiPostsWithSocialComments::class, "GET", "user/$userId/posts/approved", false).setParameters(
            params
        ).build()
    }

    /**
     * Reads the profile of a user, which has a separate response type from the DsApiUser that
     * getUser returns.
     */
    fun getProfile(userId: Long): NetworkRequest<DsApiProfile> {
       return RequestBuilder(DsApiProfile::class, "GET", "user/$userId/profile", false).build()
    }

    fun getRankings(userId: Long): NetworkRequest<DsApiUserLeaderboards> {
        return RequestBuilder(DsApiUserLeaderboards::class, "GET", "user/$userId/rankings", false).build()
    }

    /**
     * Each setting is added only when non-null, so a call can carry any subset of these keys, down
     * to an empty map.
     */
    fun updateNotificationPreferences(
        userId: Long,
        preferences: Map<String, Boolean>?,
        subscribeToSms: Boolean?,
        smsPhoneNumber: String?,
        smsReturnUrl: String?,
        subscribeToEmails: Boolean?,
        subscribeToDigests: Boolean?,
        subscribeToShareFollowup: Boolean?
    ): NetworkRequest<DsApiUserNotificationPreferences> {
        val params = mutableMapOf<String, Any?>()
        // The preferences map goes in as one nested value; it is not flattened into separate keys
        // or joined.
        preferences?.let { params.put("preferences", preferences) }
        // The Boolean flags are stored as Boolean values, not as strings.
        subscribeToSms?.let { params.put("subscribeToSms", subscribeToSms) }
        smsPhoneNumber?.let { params.put("smsPhoneNumber", smsPhoneNumber) }
        smsReturnUrl?.let { params.put("smsReturnUrl", smsReturnUrl) }
        subscribeToEmails?.let { params.put("subscribeToEmails", subscribeToEmails) }
        subscribeToDigests?.let { params.put("subscribeToDigests", subscribeToDigests) }
        subscribeToShareFollowup?.let { params.put("subscribeToShareFollowup", subscribeToShareFollowup) }
        return RequestBuilder(DsApiUserNotificationPreferences::class, "POST", "user/$userId/notifications/preferences", false).setParameters(
            params
        ).build()
    }

    /**
     * type is required and always sent by name; the post id and the activity fields are optional
     * and left out when null.
     */
    fun addBookmark(
        userId: Long,
        type: DsApiEnums.BookmarkTypeEnum,
        postId: String?,
        activitySource: DsApiEnums.UserActivitySourceEnum?,
        activityReason: DsApiEnums.UserActivityReasonEnum?,
        activityDetail: String?
    ): NetworkRequest<DsApiSuccess> {
        val params = mutableMapOf<String, Any?>()
        params.put("type", type.name)
        postId?.let { params.put("postId", postId) }
        activitySource?.let { params.put("activitySource", activitySource.name) }
        activityReason?.let { params.put("activityReason", activityReason.name) }
        activityDetail?.let { params.put("activityDetail", activityDetail) }
        return RequestBuilder(DsApiSuccess::class, "POST", "user/$userId/bookmarks", false).setParameters(params).build()
    }

    fun setDefaultSharingChannels(
        userId: Long,
        channelIds: List<Long>?
    ): NetworkRequest<DsApiSuccess> {
        val params = mutableMapOf<String, Any?>()
        // The argument is called channelIds but the map key is userChannelIds, the same key
        // removeChannel uses; ids 4 and 9 become "4,9".
        channelIds?.let { params.put("userChannelIds", channelIds.joinToString(",")) }
        return RequestBuilder(DsApiSuccess::class, "POST", "user/$userId/defaultsharingchannels", false).setParameters(params).build()
    }

    /**
     * A POST, although it searches. term is required, while searchType goes by name and skip and
     * take go as Ints, each only when given.
     */
    fun searchDirectory(
        term: String,
        searchType: DsApiEnums.UserDirectorySearchType?,
        skip: Int?,
        take: Int?
    ): NetworkRequest<DsApiDirectoryUsers> {
        val params = mutableMapOf<String, Any?>()
        params.put("term", term)
        searchType?.let { params.put("searchType", searchType.name) }
        skip?.let { params.put("skip", skip) }
        take?.let { params.put("take", take) }
        return RequestBuilder(DsApiDirectoryUsers::class, "POST", "directory/search", false).setParameters(params).build()
    }

    fun removeChannel(
        userId: Long,
        channelId: Long,
        userChannelIds: List<Long>?,
        activitySource: DsApiEnums.UserActivitySourceEnum?
    ): NetworkRequest<DsApiSuccess> {
        val params = mutableMapOf<String, Any?>()
        userChannelIds?.let { params.put("userChannelIds", userChannelIds.joinToString(",")) }
        activitySource?.let { params.put("activitySource", activitySource.name) }
        // channelId identifies the channel in the path, while the optional userChannelIds list
        // travels in the map as a comma-joined string.
        return RequestBuilder(DsApiSuccess::class, "POST", "user/$userId/removechannel/$channelId", false).setParameters(
            params
        ).build()
    }

    /**
     * Only non-null arguments become keys, so one call can set any subset of the nineteen optional
     * fields.
     */
    fun updateUser(
        userId: Long,
        address: DsApiUserAddress?,
        affiliations: List<DsApiUserAffiliation>?,
        apiInfo: String?,
        birthday: Date?,
        divisions: List<DsApiDivision>?,
        email: String?,
        externalApiUserId: String?,
        firstName: String?,
        gender: DsApiEnums.GenderEnum?,
        languages: List<String>?,
        lastName: String?,
        location: String?,
        managerUserId: Long?,
        phoneNumber: DsApiPhoneNumber?,
        primaryLanguage: String?,
        profileUrls: List<String>?,
        timeZone: String?,
        title: String?,
        scheduleSettings: DsApiUserScheduleSettings?
    ): NetworkRequest<DsApiUser> {
        val params = mutableMapOf<String, Any?>()
        // address, affiliations, divisions, phoneNumber, scheduleSettings and the birthday Date
        // are put in as objects, with no conversion here.
        address?.let { params.put("address", address) }
        affiliations?.let { params.put("affiliations", affiliations) }
        apiInfo?.let { params.put("apiInfo", apiInfo) }
        birthday?.let { params.put("birthday", birthday) }
        divisions?.let { params.put("divisions", divisions) }
        email?.let { params.put("email", email) }
        externalApiUserId?.let { params.put("externalApiUserId", externalApiUserId) }
        firstName?.let { params.put("firstName", firstName) }
        // gender is sent by its name, like the other enum values in this object.
        gender?.let { params.put("gender", gender.name) }
        // languages and profileUrls are flattened to comma-joined strings, so two languages "en"
        // and "fr" become "en,fr".
        languages?.let { params.put("languages", languages.joinToString(",")) }
        lastName?.let { params.put("lastName", lastName) }
        location?.let { params.put("location", location) }
        // managerUserId stays a Long rather than being turned into a string.
        managerUserId?.let { params.put ("managerUserId", managerUserId) }
        phoneNumber?.let { params.put("phoneNumber", phoneNumber) }
        primaryLanguage?.let { params.put("primaryLanguage", primaryLanguage) }
        profileUrls?.let { params.put("profileUrls", profileUrls.joinToString(",")) }
        timeZone?.let { params.put("timeZone", timeZone) }
        title?.let { params.put("title", title) }
        scheduleSettings?.let { params.put("scheduleSettings", scheduleSettings) }
        return RequestBuilder(DsApiUser::class, "POST", "user/$userId", false).setParameters(params).build()
    }

    fun uploadProfileImage(
        userId: Long,
        imageData: ByteArray,
        contentType: String
    ): NetworkRequest<DsApiSuccess> {
        // Hands the image bytes and their content type to the builder through
        // setBinaryDataAndContentType instead of a parameter map, as a PUT.
        return RequestBuilder(DsApiSuccess::class, "PUT", "user/$userId/profileimage", false).setBinaryDataAndContentType(imageData, contentType).build()
    }

}
