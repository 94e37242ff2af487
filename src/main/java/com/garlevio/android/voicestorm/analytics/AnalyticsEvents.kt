/*
 * Event types the app hands to analytics providers, all under one open base class. Some are
 * markers with no data, where the class alone tells providers which event happened.
 * IntegrationLogEvent subclasses all carry the same message and string map. Most others carry ids
 * along with a source type and source details describing where the action started. Two classes add
 * read-only properties that return constructor values under other names.
 */
package com.garlevio.android.voicestorm.analytics

import com.garlevio.dsapi.v1.type.DsApiEnums.CustomLinkTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.ScheduleTypeEnum
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum
import java.util.Date

/**
 * Something that happened in the app, handed to every analytics provider. Each subclass carries
 * what its providers report.
 */
open class AnalyticsEvent

/**
 * Marker events with no fields; a provider can tell them apart only by their class.
 */
class AppLaunch : AnalyticsEvent()
class ClickedComposeBroadcast : AnalyticsEvent()
class ClickedCreatePost : AnalyticsEvent()
class Logout : AnalyticsEvent()
class PerformanceExistingUserAutoLogin : AnalyticsEvent()
class PerformanceLoginDialogShown : AnalyticsEvent()

/** Events written to the community's integration log: a message and its details. */
open class IntegrationLogEvent(val message: String?, val metaData: HashMap<String, String>) : AnalyticsEvent()
/**
 * These subclasses add no fields; only the class differs, and each passes its message and metadata
 * straight to IntegrationLogEvent.
 */
class AppLaunchEvent(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class AutoLogin(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class CardRenderError(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class CreatingPost(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class FindYourCommunity(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class LoginScreen(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class PossibleConnectionError(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)
class RelayAuthEvent(message: String?, metaData: HashMap<String, String>) : IntegrationLogEvent(message, metaData)

class PostViewed @JvmOverloads constructor(val postId: String?, val activityReason: UserActivityReasonEnum, val detail: String? = null) : AnalyticsEvent() {
    /**
     * These return postId, activityReason and detail under the names that DiscussionViewed and the
     * events after it use.
     */
    val eventId get() = postId
    val sourceType get() = activityReason
    val sourceDetails get() = detail
}

/**
 * Shares the postId, sourceType, sourceDetails shape with PostViewed's aliases, but the source
 * type may be null here.
 */
class DiscussionViewed(val postId: String?, val sourceType: UserActivityReasonEnum?, val sourceDetails: String?) : AnalyticsEvent()
class DocumentDownloadTrack(val postId: String?, val sourceType: UserActivityReasonEnum?, val sourceDetails: String?) : AnalyticsEvent()
class EventInviteShare(val sourceType: UserActivityReasonEnum?, val sourceDetails: String?) : AnalyticsEvent()
class EventLinkClicked(val eventLinkId: String?, val sourceType: UserActivityReasonEnum?, val sourceDetails: String?) : AnalyticsEvent()
class LoginBiometricEvent(val userId: String?, val sourceType: UserActivityReasonEnum?, val sourceDetails: String?) : AnalyticsEvent()

/**
 * The link id may be null, while the link type is always required.
 */
class CustomLinkClicked(
    val customLinkId: Long?,
    val linkType: CustomLinkTypeEnum,
    val sourceType: UserActivityReasonEnum?,
    val sourceDetails: String?,
) : AnalyticsEvent()

class PostMediaViewed(
    val eventId: String?,
    val mediaType: MediaViewEventTypeEnum,
    val sourceType: UserActivityReasonEnum?,
    val sourceDetails: String?,
) : AnalyticsEvent()

/**
 * Here startTime is an Int and duration a nullable Long; UserSessionTimedEvent uses a Date and a
 * nullable Int for the same names.
 */
class PostViewedTimedEvent(
    val eventId: String?,
    val startTime: Int,
    val duration: Long?,
    val sourceType: UserActivityReasonEnum?,
    val sourceDetails: String?,
) : AnalyticsEvent()

class UserSessionTimedEvent(
    val startTime: Date?,
    val duration: Int?,
    val sourceType: UserActivityReasonEnum?,
    val sourceDetails: String?,
) : AnalyticsEvent() {
    /**
     * Return startTime and duration under the names startDate and sessionLength.
     */
    val startDate get() = startTime
    val sessionLength get() = duration
}

class FeedViewed(val categoryId: Long?) : AnalyticsEvent()
class SearchPosts(val searchString: String?) : AnalyticsEvent()
/**
 * Holds the title text together with its length and a start index and range length, all as given
 * by the caller.
 */
class SearchPostsCaughtException(val title: String?, val titleLength: Int, val startIndex: Int, val rangeLength: Int) : AnalyticsEvent()
class ShareDialogClicked(val activityAction: UserActivityReasonEnum?) : AnalyticsEvent()
/**
 * The schedule type is required, while the channel count may be null.
 */
class ShareDialogShared(val scheduleType: ScheduleTypeEnum, val channelCount: Int?) : AnalyticsEvent()
class ConnectChannelsClicked(val activityAction: UserActivityReasonEnum) : AnalyticsEvent()
class ErrorBiometricAuth(val error: String?) : AnalyticsEvent()
class FirebaseTokenRegistration(val isSuccess: Boolean, val message: String?) : AnalyticsEvent()
/**
 * Takes a CharSequence, not a String, so styled text can be passed as is.
 */
class UserSubscriptionFailed(val message: CharSequence?) : AnalyticsEvent()
