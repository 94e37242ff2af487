/*
 * Turns app analytics events into background API requests for user-activity tracking and
 * integration logging. trackEvent checks each event's type, drops events whose key field is null,
 * and passes the remaining values to a private send method. That method wraps the values in an
 * ApiRequestTask subclass and submits it to jobQueue. Most jobs keep a reference to the provider
 * and read its userId and activitySource only when fetchResponse runs, so the id reported is
 * whatever setUserId last stored at that moment. init must run first to supply the queue; until
 * then every event is discarded.
 */
package analytics

import android.util.Log

import app.cache.ImageCacheManager

import app.net.ApiLogger
import app.net.AppConfig
import app.net.DsApiRequests.postBiometricLogin
import app.net.DsApiRequests.logMediaActivity
import app.net.DsApiRequests.postDiscussionView
import app.net.DsApiRequests.postClick
import app.net.DsApiRequests.postInviteShare
import app.net.DsApiRequests.postDocumentTrack
import app.net.DsApiRequests.postCommunityLinkClick
import app.net.DsApiRequests.submitIntegrationLogs
import app.net.DsApiRequests.postPostView
import app.net.DsApiRequests.postSession
import app.net.DsApiRequests.markBroadcastViewed
import app.net.DsApiRequests.putDuration

import app.ui.ApiRequestTask
import app.ui.PostRepository

import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.AnalyticsEvent
import com.garlevio.android.voicestorm.analytics.AppLaunchEvent
import com.garlevio.android.voicestorm.analytics.AutoLogin
import com.garlevio.android.voicestorm.analytics.BroadcastViewed
import com.garlevio.android.voicestorm.analytics.CardRenderError
import com.garlevio.android.voicestorm.analytics.CreatingPost
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.analytics.DiscussionViewed
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack
import com.garlevio.android.voicestorm.analytics.EventInviteShare
import com.garlevio.android.voicestorm.analytics.EventLinkClicked
import com.garlevio.android.voicestorm.analytics.FindYourCommunity
import com.garlevio.android.voicestorm.analytics.LoginBiometricEvent
import com.garlevio.android.voicestorm.analytics.LoginScreen
import com.garlevio.android.voicestorm.analytics.PossibleConnectionError
import com.garlevio.android.voicestorm.analytics.PostMediaViewed
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.android.voicestorm.analytics.PostViewedTimedEvent
import com.garlevio.android.voicestorm.analytics.RelayAuthEvent
import com.garlevio.android.voicestorm.analytics.UserSessionTimedEvent
import com.garlevio.android.voicestorm.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiIntegrationLog
import com.garlevio.dsapi.v1.type.DsApiSuccess

import jobs.ApiRepository

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

private const val TAG = "DysiAnalyticsProvider"

class DysiAnalyticsProvider : AnalyticsProvider {

    /**
     * Null until init assigns it. Every send method submits through a safe call, so events tracked
     * before init are dropped without error or retry.
     */
    private var jobQueue: ApiRepository? = null
    /**
     * Fixed Android source sent with every request that takes an activity source. The
     * integration-log and broadcast requests do not include it.
     */
    private val activitySource = DsApiEnums.UserActivitySourceEnum.Android
    /**
     * Stays 0 until setUserId runs. Jobs read it through their provider reference when the request
     * is built, not when the job is queued.
     */
    private var userId:Long = 0

    /**
     * Stores only the user id for later jobs; customerId is not kept in any field here.
     */
    override fun setUserId(userId: Long, customerId: Long) {
        this.userId = userId
    }

    /**
     * Each branch unwraps the event's identifying field with let, and a null field makes the
     * branch do nothing. For example, a PostViewed with a null eventId sends no request.
     * EventInviteShare and UserSubscriptionFailed have no such guard and are always submitted when
     * the queue exists.
     */
    override fun trackEvent(event: AnalyticsEvent) {
        when (event) {
            is PostViewed -> event.eventId?.let {
                sendPostViewed(it, event.sourceType, event.sourceDetails) }
            is DiscussionViewed -> event.postId?.let {
                sendDiscussionViewed(it, event.sourceType, event.sourceDetails) }
            is PostMediaViewed -> event.eventId?.let {
                sendPostMediaViewed(it, event.mediaType, event.sourceType, event.sourceDetails) }
            is BroadcastViewed -> event.viewedTime?.let {
                sendBroadcastViewed(event) }
            is LoginBiometricEvent ->
                event.userId?.let {
                    sendLoginBiometric(it, event.sourceType, event.sourceDetails)
                }
            is DocumentDownloadTrack ->
                event.postId?.let {
                    sendDocumentDownload(it, event.sourceType, event.sourceDetails)
                }
            is EventInviteShare -> sendEventInviteShare(event.sourceType, event.sourceDetails)
            is CustomLinkClicked ->
                event.customLinkId?.let {
                    sendCustomLinkClicked(it, event.linkType, event.sourceType, event.sourceDetails)
                }
            is AppLaunchEvent -> event.message?.let {
                // This and the seven log-style branches after it share one path. The event's
                // message becomes the log text and its metaData the log's meta map, using the
                // default Android log type and Info level.
                sendIntegrationLog(it, event.metaData)
            }
            is FindYourCommunity -> event.message?.let {
                sendIntegrationLog(it, event.metaData)
            }
            is LoginScreen -> event.message?.let {
                sendIntegrationLog(it,event.metaData)
            }
            is CreatingPost -> event.message?.let {
                sendIntegrationLog(it,event.metaData)
            }
            is CardRenderError -> event.message?.let {
                sendIntegrationLog(it,event.metaData)
            }
            is AutoLogin -> event.message?.let {
                sendIntegrationLog(it, event.metaData)
            }
            is PossibleConnectionError -> event.message?.let {
                sendIntegrationLog(it, event.metaData)
            }
            is RelayAuthEvent -> event.message?.let {
                sendIntegrationLog(it,event.metaData)
            }
            is EventLinkClicked -> event.eventLinkId?.let {
                sendEventLinkClicked(it, event.sourceType, event.sourceDetails)
            }
            is PostViewedTimedEvent -> event.eventId?.let {
                // A null duration is sent as 0, and a non-null one is converted with toInt before
                // queuing. startTime is passed through unchanged and ends up as putDuration's
                // viewed-time argument.
                sendPostViewedTimed(it, event.startTime, event.duration?.toInt() ?: 0, event.sourceType, event.sourceDetails)
            }
            is UserSessionTimedEvent -> event.startTime?.let {
                // Here the start time is the guard, while a null duration is forwarded as null
                // rather than defaulted.
                sendUserSessionTimed(it, event.duration, event.sourceType, event.sourceDetails)
            }
            is UserSubscriptionFailed -> {
                // No null guard in this branch. A fixed text is used as the log message, and the
                // event's own message goes through ApiLogger.createParams under the key "message"
                // to form the meta map.
                sendIntegrationLog("User Subscription Failed",
                    ApiLogger.createParams("message", event.message))
            }
        }
    }

    private fun sendUserSessionTimed(
        date: Date,
        duration: Int?,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // Only builds and queues the job; the network call happens later, when the queue runs
        // fetchResponse.
        jobQueue?.submit(UserSessionTimedJob(date,duration,this,sourceType,sourceDetails))
    }
    /**
     * Session-record job. Its empty onSuccess and onFailure mean the outcome is not acted on
     * beyond what the base task does.
     */
    private class UserSessionTimedJob(
        private val date: Date,
        private val duration: Int?,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // provider.userId is read here, at execution time, so a setUserId call made after
            // queuing but before this runs changes the id that is sent.
            return postSession(date,duration, provider.userId, provider.activitySource,
                reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
    }

    private fun sendPostViewedTimed(eventId: String,
                                    startTime: Int,
                                    duration: Int,
                                    sourceType: DsApiEnums.UserActivityReasonEnum?,
                                    sourceDetails: String?) {
        // The event's eventId arrives here and is sent to putDuration as the post id.
        jobQueue?.submit(PostViewedTimedJob(eventId,startTime,duration,this,sourceType,sourceDetails))
    }

    /**
     * Job reporting how long a post was viewed. viewedTime holds the event's startTime value, not
     * a separate timestamp.
     */
    private class PostViewedTimedJob(
        private val postId: String,
        private val viewedTime: Int,
        private val duration: Int,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            return putDuration(postId, viewedTime, duration, provider.userId,
                provider.activitySource, reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
    }

    private fun sendEventLinkClicked(
        eventLinkId: String,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        jobQueue?.submit(EventLinkClickJob(eventLinkId,this,sourceType,sourceDetails))
    }

    /**
     * Job for an event-link click. Unlike most jobs here, its request carries no user id, only the
     * link id, activity source, reason and details.
     */
    private class EventLinkClickJob(
        private val eventLinkId: String,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
        ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            return postClick(eventLinkId, provider.activitySource,
                reason, details)
        }
        override fun onSuccess() {
            Log.v(TAG,"Click event not sent successfully.")
        }
        override fun onFailure() {
            Log.v(TAG,"Click event sent successfully.")
        }
    }

    /**
     * Wraps one message in a single-element log list stamped with the current user agent from
     * AppConfig. logType and logLevel default to Android and Info, and no caller in this class
     * passes other values.
     */
    private fun sendIntegrationLog(
        msg:String,
        meta: HashMap<String, String>,
        logType: DsApiEnums.LogTypeEnum = DsApiEnums.LogTypeEnum.Android,
        logLevel:DsApiEnums.LogLevelEnum = DsApiEnums.LogLevelEnum.Info
    ) {
        val logs = ArrayList<DsApiIntegrationLog>().apply {
            this.add(DsApiIntegrationLog().apply {
                this.userAgent = AppConfig.getInstance().getUserAgent()
                this.message = msg
                this.setLevel(logLevel)
                this.meta = meta
            })
        }

        // If jobQueue is still null, the list built above is simply discarded.
        jobQueue?.submit(IntegrationLogJob(logType,logs))
    }
    /**
     * Job that posts a batch of integration logs; here the batch always holds exactly one entry.
     */
    private class IntegrationLogJob(
        private val logType: DsApiEnums.LogTypeEnum,
        private val logs:ArrayList<DsApiIntegrationLog>) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            return submitIntegrationLogs(logType,logs)
        }
        override fun onSuccess() {
            // On success the base task's response is passed to ApiLogger under fixed tag and
            // method labels. Failures produce no log.
            ApiLogger.logResponse("DsApiUtilities","postLoggingIntegration",response)
        }
        override fun onFailure() {
        }
    }

    private fun sendCustomLinkClicked(
        linkId: Long,
        linkType: DsApiEnums.CustomLinkTypeEnum,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // The link is identified by both its numeric id and its type; no user id is included in
        // this request.
        jobQueue?.submit(CustomLinkClickJob(linkId, linkType, this, sourceType, sourceDetails))
    }

    private class CustomLinkClickJob(
        private val linkId: Long,
        private val linkType: DsApiEnums.CustomLinkTypeEnum,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // Sends linkId, linkType, the provider's activity source and the optional reason and
            // details; both nullable values may go out as null.
            return postCommunityLinkClick(linkId, linkType, provider.activitySource, reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
    }


    private fun sendEventInviteShare(
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // Anonymous task that reads activitySource directly from the enclosing provider. The share
        // is described only by the reason and details, with no identifier of what was shared.
        jobQueue?.submit(object :ApiRequestTask<DsApiSuccess>(){
            override fun fetchResponse():DsApiResponse<DsApiSuccess> {
                return postInviteShare(activitySource,sourceType,sourceDetails)
            }
            override fun onSuccess() {
            }
            override fun onFailure() {
            }
        })
    }

    private fun sendDocumentDownload(
        postId: String,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // The event's postId is what this job sends as the document id.
        jobQueue?.submit(DocumentDownloadJob(postId,this,sourceType,sourceDetails))
    }
    private class DocumentDownloadJob(
        private val documentId: String,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // No user id is passed; the document, activity source, reason and details are the
            // whole request.
            return postDocumentTrack(documentId,provider.activitySource,reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
    }

    private fun sendBroadcastViewed(broadcastView: BroadcastViewed) {
        jobQueue?.submit(BroadcastViewedJob(broadcastView,this))
    }

    /**
     * Holds the whole event rather than copied fields, so its completion callback can be invoked
     * once the request finishes.
     */
    private class BroadcastViewedJob(
        private val viewed: BroadcastViewed,
        private val provider: DysiAnalyticsProvider) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // trackEvent queues this only when viewedTime is non-null. The 0 fallback is sent only
            // if viewedTime reads as null when the request is built.
            return markBroadcastViewed(viewed.viewedTime ?: 0, provider.userId)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }

        // Hands the request outcome back to the event's own callback
        override fun postResult(failure: Boolean) {
            // The base handling runs first, so it has already finished with the result when
            // completion receives the failure flag.
            super.postResult(failure)
            viewed.completion(failure)
        }
    }

    private fun sendLoginBiometric(
        id: String,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        jobQueue?.submit(LoginBiometricJob(id,this,sourceType,sourceDetails))
    }

    /**
     * Job for a biometric login. The event's userId travels as the id argument, and
     * provider.userId is sent alongside it as a separate value.
     */
    private class LoginBiometricJob(
        private val id: String,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            return postBiometricLogin(id, provider.userId,provider.activitySource,reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
        override fun postResult(failure: Boolean) {
            super.postResult(failure)
            // Runs after the base postResult on every outcome, failed or not, passing the response
            // to ApiLogger under fixed labels.
            ApiLogger.logResponse("BiometricJob","postEventLoginBiometric",response)
        }
    }

    private fun sendPostMediaViewed(
        postId: String,
        mediaViewType: DsApiEnums.MediaViewEventTypeEnum,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // The event's eventId becomes the post id, and its mediaType selects the media-view event
        // type.
        jobQueue?.submit(PostMediaViewedJob(postId,mediaViewType,this,sourceType,sourceDetails))
    }
    private class PostMediaViewedJob(
        private val postId: String,
        private val mediaViewType: DsApiEnums.MediaViewEventTypeEnum,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {

        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // Arguments are post id, view type, current user id, activity source, then the
            // optional reason and details.
            return logMediaActivity(postId,mediaViewType,provider.userId, provider.activitySource,
                reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
        }
    }


    private fun sendDiscussionViewed(
        postId: String,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // The post id from a DiscussionViewed event is sent as the discussion id.
        jobQueue?.submit(DiscussionViewedJob(postId,this,sourceType,sourceDetails))
    }

    private class DiscussionViewedJob(
        private val discussionId: String,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
            ApiRequestTask<DsApiSuccess>() {
        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // Reads the provider's userId at execution time, like the other user-scoped jobs.
            return postDiscussionView(discussionId,provider.userId,provider.activitySource,reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
            PostRepository.markPostViewed(discussionId)
        }
    }

    private fun sendPostViewed(
        postId: String,
        sourceType: DsApiEnums.UserActivityReasonEnum?,
        sourceDetails: String?
    ) {
        // Same shape as the discussion path, but it goes to the post-view endpoint.
        jobQueue?.submit(PostViewedJob(postId,this,sourceType,sourceDetails))
    }

    private class PostViewedJob(
        private val postId: String,
        private val provider: DysiAnalyticsProvider,
        private val reason: DsApiEnums.UserActivityReasonEnum?,
        private val details: String?) :
        ApiRequestTask<DsApiSuccess>() {
        override fun fetchResponse():DsApiResponse<DsApiSuccess> {
            // The second argument of postPostView is always null from this path; only the post id,
            // user, source, reason and details vary.
            return postPostView(postId,null,provider.userId, provider.activitySource,
                reason,details)
        }
        override fun onSuccess() {
        }
        override fun onFailure() {
            PostRepository.markPostViewed(postId)
        }
    }

    override fun init() {
        // Takes the request queue from the imageCache of the ImageCacheManager instance for the
        // app context. Nothing is sent for events tracked before this runs.
        jobQueue = ImageCacheManager.getInstance(VoiceStormApp.appContext).imageCache
    }


}
