/*
 * Sends app analytics events to Firebase. trackEvent builds a Bundle for each event type it
 * handles and logs it under the event class's simple name. Two startup-performance events instead
 * start or stop Firebase Performance traces, which are kept in a map keyed by trace name. Several
 * event types are dropped without being logged, and identify does nothing. initialize must run
 * before any event that logs, because firebaseAnalytics is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException.
 */
package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.analytics.AnalyticsEvent
import com.garlevio.android.voicestorm.analytics.BroadcastViewed
import com.garlevio.android.voicestorm.analytics.ConnectChannelsClicked
import com.garlevio.android.voicestorm.analytics.CustomLinkClicked
import com.garlevio.android.voicestorm.analytics.DiscussionViewed
import com.garlevio.android.voicestorm.analytics.DocumentDownloadTrack
import com.garlevio.android.voicestorm.analytics.ErrorBiometricAuth
import com.garlevio.android.voicestorm.analytics.EventInviteShare
import com.garlevio.android.voicestorm.analytics.EventLinkClicked
import com.garlevio.android.voicestorm.analytics.FeedViewed
import com.garlevio.android.voicestorm.analytics.FirebaseTokenRegistration
import com.garlevio.android.voicestorm.analytics.LoginBiometricEvent
import com.garlevio.android.voicestorm.analytics.PerformanceExistingUserAutoLogin
import com.garlevio.android.voicestorm.analytics.PerformanceLoginDialogShown
import com.garlevio.android.voicestorm.analytics.PostMediaViewed
import com.garlevio.android.voicestorm.analytics.PostViewed
import com.garlevio.android.voicestorm.analytics.PostViewedTimedEvent
import com.garlevio.android.voicestorm.analytics.SearchPosts
import com.garlevio.android.voicestorm.analytics.SearchPostsCaughtException
import com.garlevio.android.voicestorm.analytics.ShareDialogClicked
import com.garlevio.android.voicestorm.analytics.ShareDialogShared
import com.garlevio.android.voicestorm.analytics.UserSessionTimedEvent
import com.garlevio.android.voicestorm.analytics.UserSubscriptionFailed
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.FirebasePerformance

class FirebaseAnalyticsTracker : AnalyticsProvider {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Fixed to Android and attached only to PostViewed events, under the "activity_source" key.
     */
    private val activitySource: DsApiEnums.UserActivitySourceEnum = DsApiEnums.UserActivitySourceEnum.Android

    /**
     * Holds references to all our custom metric "Traces"
     */
    private val traces = mutableMapOf<String, Trace>()

    /**
     * Given a trace name it will toggle to started or stopped
     */
    private fun toggleTrace(traceName: String) {
        // A trace's presence in the map is its only started or stopped state. The first call for a
        // name creates and starts a trace, the second stops and removes it, and a third starts a
        // fresh trace. A start with no matching second call leaves the trace running in the map.
        if (traces.containsKey(traceName)) {
            traces[traceName]?.stop()
            traces.remove(traceName)
        } else {
            val trace = FirebasePerformance.getInstance().newTrace(traceName)
            trace.start()
            traces[traceName] = trace
        }
    }

    /**
     * Every branch that logs uses event.javaClass.simpleName as the Firebase event name, so
     * renaming an event class changes the name reported to Firebase.
     */
    override fun trackEvent(event: AnalyticsEvent) {
        val bundle = Bundle()
        // Branches are checked in order and the first matching type wins. Any type not listed
        // falls to else and is logged with an empty bundle.
        when (event) {
            is FeedViewed -> {
                // When categoryId is null the key is left out entirely instead of being sent with
                // a placeholder value.
                event.categoryId?.let {
                    bundle.putLong("category_id", it)
                }
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is ShareDialogClicked -> {
                val activityAction: String? =
                    event.activityAction?.name // Name of the enum value, or null if no action is set
                // putString accepts null, so the "activity_action" key is always present and holds
                // null when no action is set. This differs from FeedViewed, which omits its key.
                bundle.putString("activity_action", activityAction)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is ShareDialogShared -> {
                val scheduleType = event.scheduleType.name
                val channelCount = event.channelCount
                bundle.putString("schedule_type", scheduleType)
                // "channel_count" is added only when the value is non-null. Inside let,
                // channelCount is smart-cast to Int.
                channelCount?.let {
                    bundle.putInt("channel_count", channelCount)
                }
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is ConnectChannelsClicked -> {
                bundle.putString("activity_action", event.activityAction.name)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is PostViewed -> {
                val postID = event.postId
                val activityReason = event.activityReason.name
                val detail = event.detail
                // "postID" and "detail" are put as given, with no null check here.
                bundle.putString("postID", postID)
                bundle.putString(
                    "activity_source",
                    activitySource.name
                )
                bundle.putString("activity_reason", activityReason)
                bundle.putString("detail", detail)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is DiscussionViewed -> {
                // No-op; not sent to Firebase
            }

            is PostMediaViewed -> {
                // No-op; not sent to Firebase
            }

            is BroadcastViewed -> {
                // No-op; not sent to Firebase
            }

            is LoginBiometricEvent -> {
                // No-op; not sent to Firebase
            }

            is CustomLinkClicked -> {
                // No-op; not sent to Firebase
            }

            is PostViewedTimedEvent -> {
                // No-op; not sent to Firebase
            }

            is UserSessionTimedEvent -> {
                val sessionLength = event.sessionLength
                val startDate = event.startDate
                // startDate is stored as the string produced by the template, not as a numeric or
                // date value. The "seconds" key is added only when sessionLength is non-null.
                bundle.putString("start_date", "$startDate")
                sessionLength?.let {
                    bundle.putInt("seconds", sessionLength)
                }
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is ErrorBiometricAuth -> {
                bundle.putString("biometric_error", event.error)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is DocumentDownloadTrack -> {
                // No-op; not sent to Firebase
            }

            is EventLinkClicked -> {
                // No-op; not sent to Firebase
            }

            is EventInviteShare -> {
                // No-op; not sent to Firebase
            }

            is SearchPosts -> {
                bundle.putString("searchString", event.searchString)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is SearchPostsCaughtException -> {
                val title = event.title
                val titleLength = event.titleLength
                val startIndex = event.startIndex
                val rangeLength = event.rangeLength

                // The four fields map one-to-one onto bundle keys of the same names, with the
                // three lengths and indexes stored as ints.
                bundle.putString("title", title)
                bundle.putInt("titleLength", titleLength)
                bundle.putInt("startIndex", startIndex)
                bundle.putInt("rangeLength", rangeLength)
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }

            is PerformanceExistingUserAutoLogin -> {
                // Nothing is logged to Analytics here. The first event of this type starts
                // "alreadyLoggedInStartupTrace" and the next one stops it, so it must be sent
                // exactly once at each end of the measured span.
                toggleTrace("alreadyLoggedInStartupTrace")
            }

            is PerformanceLoginDialogShown -> {
                // Shares the same toggle rule, but with its own trace name, so it runs
                // independently of the auto-login trace.
                toggleTrace("showLoginDialogStartupTrace")
            }

            is FirebaseTokenRegistration -> {
                // Builds its own bundle with bundleOf, which stores each value by its runtime
                // type. The empty bundle created above goes unused in this branch.
                firebaseAnalytics.logEvent(event.javaClass.simpleName,
                    bundleOf("isSuccess" to event.isSuccess, "message" to event.message))
            }

            is UserSubscriptionFailed -> {
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundleOf("message" to event.message))
            }

            else -> {
                // Unlisted event types still reach Firebase, but carry no parameters.
                firebaseAnalytics.logEvent(event.javaClass.simpleName, bundle)
            }
        }
    }

    override fun initialize() {
        // Uses the application context, so the instance does not hold on to any activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(VoiceStormApp.appContext)
    }

    /**
     * Both ids are ignored, so Firebase events carry no user or account identity from this
     * provider.
     */
    override fun identify(accountId: Long, userId: Long) {
        // No-op
    }
}
