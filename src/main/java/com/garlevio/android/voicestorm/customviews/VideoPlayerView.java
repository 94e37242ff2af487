/*
 * Subclasses wrap a concrete player and report its state changes through the protected onPlayback
 * and onSeek hooks. The base class passes those events to the registered listeners, picking out
 * each listener by the interface it implements. While playback runs, it also repeats a position
 * check every half second on the view's own message queue and turns the position into quarter
 * marks. onPlaybackFirstStarted must open each playback, because it resets the count of marks
 * already reported. Pause, end, beforeRelease and detaching from the window all cancel the pending
 * check.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the video views: it keeps the listeners and turns the player's start, pause, end and
 * seek hooks into PlaybackListener events, including the 25, 50 and 75 percent marks, each sent
 * once per playback.
 */
public abstract class VideoPlayerView extends FrameLayout {

    /** Any listener a video view accepts. */
    public interface PlayerListener {
    }

    /**
     * Its only event is sent by onPlaybackFirstStarted, and it arrives before any onStarted.
     */
    public interface PlaybackReadyListener extends PlayerListener {
        void onPlaybackReady();
    }

    public interface PlaybackListener extends PlayerListener {
        void onStarted();
        void onPaused();
        void onEnded();
        void onSeekedForward();
        void onSeekedBackward();
        void onTwentyFivePercent();
        void onFiftyPercent();
        void onSeventyFivePercent();
    }

    /**
     * Delay between position checks, so a quarter mark can be reported up to half a second after
     * it is passed.
     */
    private static final long PROGRESS_CHECK_MS = 500;

    /**
     * Ready and playback listeners share this list, and dispatch filters it by type, so one object
     * that implements both interfaces gets both kinds of event.
     */
    private final List<PlayerListener> listeners = new ArrayList<>();
    /** The highest quarter mark already reported in this playback (0 to 3). */
    private int quartersReported;
    /**
     * One Runnable instance, so each removeCallbacks call can match and cancel the check posted
     * earlier.
     */
    private final Runnable progressCheck = this::checkProgress;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isPlayerActive();
    public abstract void release();
    public abstract void pausePlayer();
    public abstract long getDuration();
    public abstract long getPosition();
    public abstract void prepareSource(@NonNull Uri mediaUri, @Nullable String extension, @Nullable Map<String, String> cookies);

    /** Prepares the player for this media; playback starts when asked. */
    public void setMedia(@NonNull Uri mediaUri, @Nullable String mimeType, @Nullable Map<String, String> cookies) {
        prepareSource(mediaUri, mimeType, cookies);
    }

    public void addListener(PlayerListener listener) {
        // Null and already present listeners are ignored, and contains compares them with equals.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        addListener(listener);
    }

    public void removePlaybackListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    protected void onPlaybackFirstStarted() {
        // Reset before anything is dispatched, so replaying from the start reports every mark
        // again.
        quartersReported = 0;
        // Iterates a copy, so a listener may add or remove listeners inside its callback.
        for (PlayerListener l : new ArrayList<>(listeners)) {
            if (l instanceof PlaybackReadyListener) ((PlaybackReadyListener) l).onPlaybackReady();
        }
        onPlaybackStarted();
    }

    protected void onPlaybackStarted() {
        for (PlaybackListener l : playbackListeners()) l.onStarted();
        // Clears any pending check before posting, so repeated start events keep a single check
        // loop and do not run two.
        removeCallbacks(progressCheck);
        postDelayed(progressCheck, PROGRESS_CHECK_MS);
    }

    protected void onPlaybackPaused() {
        // Cancelled before listeners hear onPaused, so no mark can fire after the pause is
        // reported.
        removeCallbacks(progressCheck);
        for (PlaybackListener l : playbackListeners()) l.onPaused();
    }

    protected void onPlaybackEnded() {
        removeCallbacks(progressCheck);
        for (PlaybackListener l : playbackListeners()) l.onEnded();
    }

    protected void onSeekForward() {
        for (PlaybackListener l : playbackListeners()) l.onSeekedForward();
    }

    protected void onSeekBackward() {
        for (PlaybackListener l : playbackListeners()) l.onSeekedBackward();
    }

    /** Called before the player is let go; stops the progress checks. */
    protected void beforeRelease() {
        removeCallbacks(progressCheck);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressCheck);
        super.onDetachedFromWindow();
    }

    private void checkProgress() {
        long duration = getDuration();
        if (duration > 0) {
            // Example: a duration of 200000 and a position of 110000 give 440000 / 200000 = 2, the
            // 50 percent mark. The cap of 3 keeps the end of the video (4) from making a fourth
            // mark.
            int quarters = (int) Math.min(3, getPosition() * 4 / duration);
            // A forward jump from 0 to 3 fires 25, 50 and 75 in order, and seeking back never
            // lowers the count, so no mark repeats.
            while (quartersReported < quarters) {
                quartersReported++;
                for (PlaybackListener l : playbackListeners()) {
                    if (quartersReported == 1) l.onTwentyFivePercent();
                    else if (quartersReported == 2) l.onFiftyPercent();
                    else l.onSeventyFivePercent();
                }
            }
        }
        // Reschedules only while the player is active, and after that stops, only
        // onPlaybackStarted starts the loop again.
        if (isPlayerActive()) postDelayed(progressCheck, PROGRESS_CHECK_MS);
    }

    /**
     * Builds a new list on each call, so listeners can change the shared list during dispatch.
     */
    private List<PlaybackListener> playbackListeners() {
        List<PlaybackListener> result = new ArrayList<>();
        for (PlayerListener l : listeners) {
            if (l instanceof PlaybackListener) result.add((PlaybackListener) l);
        }
        return result;
    }
}
