/*
 * Translates the video player's playback callbacks into MediaViewEventTypeEnum values delivered to
 * a MediaViewCallback. Each call carries this tracker, so the receiver can read its tag. A static
 * helper separately turns a view event into a PostMediaViewed analytics event.
 */
package app.ui;

import androidx.annotation.Nullable;

import analytics.EventDispatcher;

import com.garlevio.android.voicestorm.analytics.PostMediaViewed;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.dsapi.v1.type.DsApiEnums.MediaViewEventTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserActivityReasonEnum;

public class MediaViewTracker implements VideoPlayerView.PlaybackListener {

    /**
     * Receives the media view events translated from the video player's playback callbacks.
     */
    public interface MediaViewCallback {

        void onMediaViewEvent(final MediaViewTracker viewTracker, MediaViewEventTypeEnum viewEventType);
    }

    private MediaViewCallback callback;
    /**
     * Caller-supplied object, null until setTag is called, and returned unchanged by getTag.
     */
    private Object tag;

    public MediaViewTracker(MediaViewCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public MediaViewTracker setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Sends nothing when mediaId is null, and a null reason is sent as Organic, so an event for a
     * media id with no reason reports Organic.
     */
    public static void postMediaView(MediaViewEventTypeEnum mediaViewEventType, @Nullable String mediaId, @Nullable UserActivityReasonEnum userActivityReason, String activitySourceId) {
        if (mediaId == null) {
            return;
        }
        // Goes through the shared EventDispatcher instance rather than a callback, so it needs no
        // tracker.
        EventDispatcher.INSTANCE.onEvent(
                new PostMediaViewed(mediaId, mediaViewEventType, userActivityReason == null ? UserActivityReasonEnum.Organic : userActivityReason, activitySourceId));
    }

    /**
     * Each override below maps one player callback to exactly one event type and does nothing
     * else.
     */
    @Override
    public void onSeekedBackward() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackSeekedBackward);
    }

    @Override
    public void onSeventyFivePercent() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackSeventyFivePercent);
    }

    @Override
    public void onPaused() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackPaused);
    }

    @Override
    public void onTwentyFivePercent() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackTwentyFivePercent);
    }

    @Override
    public void onStarted() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackStarted);
    }

    @Override
    public void onFiftyPercent() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackFiftyPercent);
    }

    @Override
    public void onEnded() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackEnded);
    }

    @Override
    public void onSeekedForward() {
        callback.onMediaViewEvent(this, MediaViewEventTypeEnum.PlaybackSeekedForward);
    }
}
