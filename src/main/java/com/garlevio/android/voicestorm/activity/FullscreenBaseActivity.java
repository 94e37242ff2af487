package com.garlevio.android.voicestorm.activity;

import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Base of the full-screen media screens: own layout (no community toolbar), black bars, the system
 * bars hidden until the media is tapped, and the volume keys on the media stream.
 */
public class FullscreenBaseActivity extends HelperActivity {
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
    private boolean systemUiHidden;

    @Override
    protected boolean usesCommunityLayout() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.BLACK);
        hideSystemUi();
    }

    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE);
        systemUiHidden = true;
    }

    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        systemUiHidden = false;
    }

    /** Shows the status and navigation bars when hidden, hides them when shown. */
    public void toggleSystemUi() {
        if (systemUiHidden) showSystemUi(); else hideSystemUi();
    }

    /**
     * The volume keys change the media volume while this screen shows; the volume starts at least
     * at the given level (0 keeps the member's level).
     */
    public void setMediaVolumeControl(int minimumVolume) {
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) < minimumVolume) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, minimumVolume, 0);
        }
    }
}
