/*
 * Plays one video full screen in an ExoPlayerView, driven by intent extras that hold the address,
 * MIME type and cookies. The activity finishes when playback ends, when a playback error alert is
 * dismissed, or when the user exits full screen. A MediaViewTracker reports view events for the
 * post named in the extras. A window-insets listener moves the bottom system inset onto the player
 * controls' padding and picks the navigation bar colour to match. The activity pauses and resumes
 * playback across interruptions. On finishing it broadcasts ACTION_DESTROY and releases the
 * player.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.BundleBuilder;
import app.ui.FullScreenChromeClient;
import app.ui.MediaViewTracker;

import com.garlevio.android.voicestorm.AlternativeDialogFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.FullscreenBaseActivity;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.ExoPlayerView;
import com.garlevio.android.voicestorm.customviews.VideoPlayerView;
import com.garlevio.android.voicestorm.media.SelectTextTrackDialog;
import com.garlevio.android.voicestorm.media.TrackPlayer;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostMedia;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import app.util.LanguageManager;
import app.util.Utilities;

import app.net.SessionManager;

public class FullscreenVideoActivity extends FullscreenBaseActivity implements MediaViewTracker.MediaViewCallback,
                                                                               FullScreenChromeClient.FullScreenListener,
                                                                               ExoPlayerView.PlaybackErrorListener {

    private static final String TAG = "FullscreenVideoActivity";

    /**
     * Sent through LocalBroadcastManager when the activity pauses while finishing. The extra says
     * whether the player was still active.
     */
    public static final String ACTION_DESTROY = "INTENT.ACTION_DESTROY." + FullscreenVideoActivity.class.getName();

    private ExoPlayerView playerView;
    /**
     * Kept so that onPause can remove the same tracker it added.
     */
    private VideoPlayerView.PlaybackListener playbackListener;
    private PlayerControlView playbackControlView;
    /**
     * True only when onPause paused a playing video, so that onResume restarts only what this
     * activity itself stopped.
     */
    private boolean resumeOnResume;

    /**
     * Changes only the bottom padding of the controls' first child, which must be a LinearLayout.
     * It does nothing before playbackControlView is set.
     */
    private void setBottomPadding(int dimen) {
        if (null == playbackControlView) {
            return;
        }
        LinearLayout controlView = (LinearLayout) playbackControlView.getChildAt(0);
        if (controlView != null) {
            controlView.setPadding(
                    controlView.getPaddingLeft(),
                    controlView.getPaddingTop(),
                    controlView.getPaddingRight(),
                    dimen);
        }
    }

    /**
     * Called by name through createActivityCallback("onPlaybackErrorAlert"), so renaming it breaks
     * the alert. Any button closes the activity.
     */
    @CallbackKeep
    private void onPlaybackErrorAlert(int button) {
        finish();
    }

    /** Replace the bottom system window inset with the given value. */
    private WindowInsetsCompat applyBottomInset(@NonNull WindowInsetsCompat in,
                                                int bottomInset)
    {
        return in.replaceSystemWindowInsets(
                new Rect(in.getSystemWindowInsetLeft(),
                        in.getSystemWindowInsetTop(),
                        in.getSystemWindowInsetRight(),
                        bottomInset));
    }

    /**
     * Parses the address the same way as getImageUri, from a String or Parcelable VideoUrl extra.
     * A non-empty VideoPath overrides it with a file URI. Returns null when extras is null.
     */
    private static Uri getVideoUri(@Nullable Bundle extras) {
        Uri videoUri = null;
        if (extras != null) {
            Object videoUrlExtra = extras.get("com.garlevio.android.voicestorm.VideoUrl");
            if (videoUrlExtra instanceof String && !TextUtils.isEmpty((String) videoUrlExtra)) {
                final String urlString = (String) videoUrlExtra;
                videoUri = Uri.parse(urlString);
            } else if (videoUrlExtra instanceof Parcelable) {
                videoUri = (Uri) videoUrlExtra;
            } else if (videoUrlExtra != null) {
                Log.e(TAG, "getVideoUri: URL argument wrong type: " + videoUrlExtra);
            }



            String videoPath = extras.getString("com.garlevio.android.voicestorm.VideoPath");
            if (!TextUtils.isEmpty(videoPath)) {
                videoUri = Uri.fromFile(new File(videoPath));
            }



        }
        return videoUri;
    }

    /**
     * Keeps the system bars in step with the player controls: they show together and hide
     * together.
     */
    private void onControlVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            showSystemUi();
        } else {
            hideSystemUi();
        }
    }


    /**
     * Builds the extras that onCreate reads. Cookies are copied into a HashMap so they can be
     * stored as a Serializable and cast back to a Map later.
     */
    public static Bundle createArguments(@NonNull DsApiPostMedia media) {
        return BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.VideoUrl", media.url)
                .putString("com.garlevio.android.voicestorm.VideoMime", media.mimeType)
                .putSerializable("com.garlevio.android.voicestorm.VideoCookies", Utilities.asHashMap(media.cookies))
                .getBundle();
    }

    /**
     * Falls back to the JVM default locale when the app has no current language set.
     */
    public void showTextTrackDialog(@NonNull TrackPlayer trackPlayer) {
        Locale preferredLocale = LanguageManager.getCurrentLocale();
        if (preferredLocale == null) {
            preferredLocale = Locale.getDefault();
        }
        SelectTextTrackDialog.show(getSupportFragmentManager(), trackPlayer, preferredLocale);
    }

    // MediaViewTracker.MediaViewCallback methods
    @Override
    public void onMediaViewEvent(MediaViewTracker mediaViewTracker, DsApiEnums.MediaViewEventTypeEnum eventType) {
        // Reports only when the intent carries a non-empty PostId. An ActivityId of 0 or less, the
        // default when missing, is sent as null; 42 is sent as "42".
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (null != extras) {
            final String postId = extras.getString("com.garlevio.android.voicestorm.PostId");
            if (!TextUtils.isEmpty(postId)) {
                final DsApiEnums.UserActivityReasonEnum reason = HelperFragment.getEnumFromBundle(
                        DsApiEnums.UserActivityReasonEnum.class, extras, "com.garlevio.android.voicestorm.Reason");
                final long activityId = extras.getLong("com.garlevio.android.voicestorm.ActivityId", 0L);

                String activityIdStr = null;
                if (0L < activityId) {
                    activityIdStr = String.valueOf(activityId);
                }
                MediaViewTracker.postMediaView(eventType, postId, reason, activityIdStr);
            }
        }
    }
    // END - MediaViewTracker.MediaViewCallback methods



    @Override
    public void onPlaybackError(ExoPlaybackException e) {
        // Shows a single OK alert, whose callback then finishes the activity through
        // onPlaybackErrorAlert.
        new AlternativeDialogFragment.Builder()
                .setMessage(R.string.submit_video_error_playback)
                .setPositiveButton(R.string.ok)
                .setCallback(createActivityCallback("onPlaybackErrorAlert"))
                .show(getSupportFragmentManager());
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // Clears the controls' padding and sets an 80% opaque black navigation bar (0xCC alpha)
        // after a configuration change.
        setBottomPadding(0);
        final int translucentBlack = 0xCC000000;
        getWindow().setNavigationBarColor(translucentBlack);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        final Uri videoUri = getVideoUri(extras);
        if (null == videoUri) {
            Log.d(TAG, "onCreate: no videoUri");
            finish();
            return;
        }

        // Here extras is known to be non-null, because getVideoUri returns null, and onCreate
        // exits, whenever extras is null.
        final String mime = extras.getString("com.garlevio.android.voicestorm.VideoMime");
        @SuppressWarnings("unchecked") final Map<String, String> cookies =
                (Map<String, String>) extras.getSerializable("com.garlevio.android.voicestorm.VideoCookies");
        // When the extra is missing, the exit-full-screen control stays enabled.
        final boolean allowFullScreenExit = extras.getBoolean("BUNDLE_ENABLE_FULLSCREEN_EXIT", true);

        Log.d(TAG, "onCreate: mimeType: " + mime + ", cookies: " + (cookies != null ? cookies.size() : 0)
                + ", videoUri: " + videoUri);

        setMediaVolumeControl(0);

        setContentView(R.layout.activity_fullscreen_video);

        playerView = (ExoPlayerView) findViewById(R.id.fullscreen_video);
        playerView.setFullscreenListener(this);
        playerView.setOnPlaybackErrorListener(this);

        // The tracker is stored in playbackListener so that onPause can detach it. onEnded calls
        // super first so the tracker still records the end before the activity finishes.
        playerView.addPlaybackListener(playbackListener = new MediaViewTracker(this) {
            @Override
            public void onEnded() {
                super.onEnded();
                FullscreenVideoActivity.this.finish();
            }

        });

        playbackControlView = playerView.getPlaybackControlView();






        setBottomPadding(0);

        playbackControlView.addVisibilityListener(this::onControlVisibilityChanged);

        // The listener is placed on the inner player view. It subtracts the space already below
        // that view inside playerView from the system bottom inset, and clamps the result at zero.
        ViewCompat.setOnApplyWindowInsetsListener(playerView.getExoPlayerView(), new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {



                // This is the gap between the bottom of the outer container and the bottom of the
                // inner player view.
                final int containerInsetBottom = playerView.getBottom() - playerView.getExoPlayerView().getBottom();

                // For example, a 126px navigation bar with no gap gives 126. With a 126px gap it
                // gives 0.
                final int bottomInset = Math.max(0, insets.getSystemWindowInsetBottom() - containerInsetBottom);

                WindowInsetsCompat modInsets = applyBottomInset(insets, bottomInset);

                // When the controls have to extend under the navigation bar, the bar is made
                // transparent. Otherwise it uses the same translucent black as
                // onConfigurationChanged.
                if (bottomInset > 0) {




                    final int transparent = 0;
                    getWindow().setNavigationBarColor(transparent);
                } else {

                    final int translucentBlack = 0xCC000000;
                    getWindow().setNavigationBarColor(translucentBlack);
                }

                setBottomPadding(bottomInset);




                // The bottom inset is handed on as zero, because the controls' padding has already
                // taken it up.
                return applyBottomInset(modInsets, 0);
            }
        });


        DsApiUser me = SessionManager.getInstance().getCurrentUser();
        // The preferred language is set only when the signed-in user has a non-empty primary
        // language.
        if (null != me && !TextUtils.isEmpty(me.primaryLanguage)) {
            String lang = me.primaryLanguage;
            playerView.setPreferredLanguage(lang);
        }

        playerView.setCaptionsChangeListener(this::showTextTrackDialog);

        // All listeners and options are set before prepareSource and startPlayback, so the first
        // playback events reach them.
        playerView.setFullscreenEnabled(allowFullScreenExit);
        playerView.prepareSource(videoUri, mime, cookies);
        playerView.startPlayback();
        playerView.setFullscreenController(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onExitFullScreen(View view) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When finishing, the broadcast reports whether the player is still active, then the
        // player is released and the tracker detached. A temporary pause only stops active
        // playback and remembers to restart it.
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(getActivityContext())
                                 .sendBroadcast(new Intent(ACTION_DESTROY)
                                                        .putExtra("BUNDLE_IS_VIDEO_PLAYING", playerView.isPlayerActive()));
            if (playerView != null) {
                playerView.release();
                if (playbackListener != null) {
                    playerView.removePlaybackListener(playbackListener);
                }
            }
        } else {

            if (playerView.isPlayerActive()) {
                resumeOnResume = true;
                playerView.pausePlayback();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeOnResume) {
            playerView.startPlayback();
            resumeOnResume = false;
        }
    }

    /**
     * Returning false refuses any custom view offered through the full-screen listener.
     */
    @Override
    public boolean allowCustomView(View view) {
        return false;
    }
}
