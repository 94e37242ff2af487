/*
 * Shows a view from another screen, typically a WebView's container, full screen with the screen
 * kept on. A view cannot travel in an Intent, so start passes the view through static weak
 * references that onCreate adds to this layout. The activity fixes the requested orientation. Once
 * the device has reached that orientation, turning it away again sends a Back key press. The
 * WebView is paused and resumed with the activity unless the activity is finishing, and the static
 * references are cleared on destroy.
 */
package com.garlevio.android.voicestorm.viewpost;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ui.OrientationWatcher;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import java.lang.ref.WeakReference;

public class FullscreenWebViewActivity extends HelperActivity implements OrientationWatcher.Listener {


    public static String SCREEN_ORIENTATION_KEY = "BUNDLE_SCREEN_ORIENTATION";

    /**
     * These are static weak references, so they do not keep the views alive. start sets them and
     * onDestroy clears them.
     */
    public static WeakReference<View> rootViewRef;
    public static WeakReference<WebView> webViewRef;
    OrientationWatcher orientationHelper;
    int requestedOrientation;
    /**
     * Becomes true the first time the device rotation matches the requested orientation. Until
     * then, a mismatch is treated as the device not yet being turned.
     */
    boolean orientationMatched;
    boolean wasPaused;

    /**
     * Finishes the instance that findActivity returns, if there is one.
     */
    public static void finishIfOpen() {
        FullscreenWebViewActivity activity = (FullscreenWebViewActivity) findActivity(FullscreenWebViewActivity.class);
        if (null != activity) {
            activity.finish();
        }
    }

    public static void start(@NonNull Context context,
                             @NonNull WebView webView,
                             @NonNull View rootView,
                             int screenOrientation) {

        // The references are set right after startActivity. onCreate reads them once the new
        // activity is created.
        context.startActivity(new Intent(context, FullscreenWebViewActivity.class)
                                      .putExtra(SCREEN_ORIENTATION_KEY, screenOrientation));

        rootViewRef = new WeakReference<>(rootView);
        webViewRef = new WeakReference<>(webView);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window flags are set before super.onCreate and setContentView, so the first layout
        // is already full screen and keeps the screen on.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;



        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_web_view);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.full_screen_web_view_root);
        View contentView = rootViewRef != null ? rootViewRef.get() : null;
        // If start was never called, or the view has been garbage collected, nothing can be shown,
        // so the activity closes.
        if (contentView == null) {
            finish();
            return;
        }
        // addView requires that contentView has no parent at this point.
        rootView.addView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        requestedOrientation = getIntent().getIntExtra(SCREEN_ORIENTATION_KEY, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setRequestedOrientation(requestedOrientation);
        orientationHelper = new OrientationWatcher(getActivityContext(), this);
        orientationHelper.enable();
    }

    @Override
    public void onRotationChanged(final int rotation) {

        // With an unspecified orientation, rotations are ignored. Otherwise, for example, after a
        // requested landscape is reached, turning the device back sends a Back press down and up,
        // then stops watching so it fires only once.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            if (rotation != OrientationWatcher.rotationForOrientation(requestedOrientation) && orientationMatched) {


                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                orientationHelper.disable();
            } else {


                if (rotation == OrientationWatcher.rotationForOrientation(requestedOrientation)) {
                    orientationMatched = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
        rootViewRef = null;
        webViewRef = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused only for a temporary interruption. wasPaused makes sure onResume
        // resumes only a WebView that was paused here.
        if (!isFinishing()) {



            webViewRef.get().onPause();
            wasPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPaused) {



            webViewRef.get().onResume();
            wasPaused = false;
        }
    }
}
