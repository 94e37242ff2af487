package analytics

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.net.AppConfig
import app.net.DsApiRequests
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLeaderboard
import com.garlevio.dsapi.v1.type.DsApiPost
import java.util.concurrent.Executors

/**
 * Keeps the analytics tracking in step with the signed-in member: post views and how long each post
 * was read, and the leaderboards the member's points count towards.
 */
object AnalyticsTracker {
    /** The member whose activity is tracked; 0 when nobody is signed in. */
    var userId: Long = 0
        private set

    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "analytics").apply { isDaemon = true } }
    private var viewedPostId: String? = null
    private var viewReason: DsApiEnums.UserActivityReasonEnum? = null
    private var viewStart = 0L
    private var tracking = true
    private val leaderboards = MutableLiveData<Set<DsApiLeaderboard>>()

    @JvmStatic
    fun get(): AnalyticsTracker = this

    /** The tracker itself (Java: getInstance()). */
    @JvmStatic
    val instance: AnalyticsTracker get() = this

    fun sync(userId: Long) {
        this.userId = userId
    }

    /** Tracking runs between begin() and end() (on by default). */
    fun begin() {
        tracking = true
    }

    fun end() {
        flush()
        tracking = false
    }

    /** Counts a view of the post (POST event/post/{id}/postview) and starts timing the read. */
    fun trackPostView(post: DsApiPost?, reason: DsApiEnums.UserActivityReasonEnum?, activityId: String?) {
        val postId = post?.postId ?: return
        if (!tracking) return
        flush()
        viewedPostId = postId
        val sentReason = reason ?: DsApiEnums.UserActivityReasonEnum.Organic
        viewReason = sentReason
        viewStart = SystemClock.elapsedRealtime()
        val member = userId.takeIf { it > 0 }
        executor.execute {
            runCatching {
                DsApiRequests.postPostView(postId, null, member, DsApiEnums.UserActivitySourceEnum.Android, sentReason, activityId)
            }
        }
    }

    /** Sends how long the post was read (PUT event/post/{id}/duration/{seconds}). */
    fun trackPostExit(post: DsApiPost?) {
        if (post?.postId != null && post.postId == viewedPostId) flush()
    }

    /** Sends the pending read time, if a post is being read. */
    fun flush() {
        val postId = viewedPostId ?: return
        viewedPostId = null
        val seconds = ((SystemClock.elapsedRealtime() - viewStart) / 1000).toInt()
        val reason = viewReason
        val member = userId.takeIf { it > 0 }
        executor.execute {
            runCatching {
                DsApiRequests.putDuration(postId, seconds, seconds, member, DsApiEnums.UserActivitySourceEnum.Android, reason, null)
            }
        }
    }

    /** The leaderboards of the community (GET leaderboards), once loaded. */
    fun getLeaderboards(): LiveData<Set<DsApiLeaderboard>> = leaderboards

    fun loadLeaderboards(userId: Long) {
        if (userId <= 0 || isLeaderboardDisabled()) return
        executor.execute {
            val result = runCatching { DsApiRequests.getLeaderboards().result }.getOrNull()
            leaderboards.postValue(result?.leaderboards.orEmpty().toSet())
        }
    }

    fun refresh() = loadLeaderboards(userId)

    /** Leaderboards are off in the community's settings. */
    fun isLeaderboardDisabled(): Boolean = AppConfig.getInstance().settings?.enableLeaderboards != true

    /** Nothing to show: leaderboards are off, or the community has none. */
    fun isLeaderboardHidden(): Boolean = isLeaderboardDisabled() || leaderboards.value?.isEmpty() == true
}
