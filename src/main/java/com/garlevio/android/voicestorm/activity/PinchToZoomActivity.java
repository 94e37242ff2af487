/*
 * Full-screen image viewer: the start overloads launch it with an image URL extra, and onCreate
 * makes a single ImageView the whole content, loads the URL into it with Glide and sends every
 * touch to a ScaleGestureDetector and a GestureDetector. The matrix and scale fields are the state
 * these share. A pinch updates both, a drag moves only the matrix and works only while zoomed, and
 * a double tap resets scale and goes back to FIT_CENTER. startMatrix has to run before the first
 * postScale so that zooming starts from the fitted image.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/** Shows one image full screen; pinch to zoom (1x to 5x), drag to pan, double tap to reset. */
public class PinchToZoomActivity extends FullscreenBaseActivity {
    /**
     * Intent extra read in onCreate; a launch without it finishes at once.
     */
    public static final String EXTRA_IMAGE_URL = "com.garlevio.android.voicestorm.ImageUrl";
    private static final float MAX_SCALE = 5f;

    /**
     * Used only in MATRIX mode: copied from the fitted view on the first pinch, then scaled and
     * translated in place; a double tap leaves it stale until the next pinch copies it again.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept within 1 to MAX_SCALE by onScale; 1 means not
     * zoomed, which turns off panning.
     */
    private float scale = 1f;
    private ImageView imageView;

    public static void start(Context context, String imageUrl) {
        // A null URL opens nothing, since the activity would only finish again.
        if (imageUrl == null) return;
        context.startActivity(new Intent(context, PinchToZoomActivity.class).putExtra(EXTRA_IMAGE_URL, imageUrl));
    }

    /**
     * This and the next two overloads all end in start(Context, String).
     */
    public static void start(View view, String imageUrl) {
        start(view.getContext(), imageUrl);
    }

    public static void openImage(Context context, String imageUrl) {
        start(context, imageUrl);
    }

    public static void openPinchToZoom(View view, String imageUrl) {
        start(view.getContext(), imageUrl);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_IMAGE_URL);
        // With no URL there is nothing to show, so finish and skip building the view and
        // detectors.
        if (url == null) {
            finish();
            return;
        }
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER is the unzoomed state; startMatrix later copies the matrix this mode
        // computes.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Glide.with(this).load(url).into(imageView);

        ScaleGestureDetector scaler = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom, e.g. scale 4 with factor 1.5 gives 6, clamped to 5; at
                // scale 1 a pinch in with factor 0.8 gives 0.8, clamped to 1.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                // Only the step that the clamp allows: 5 / 4 = 1.25 in the example above, or 1 (no
                // change) when already at a limit.
                float factor = target / scale;
                scale = target;
                // Must come before postScale, or the first pinch would scale a matrix that was
                // never set from the fitted image.
                startMatrix();
                // Scaling about the focus point keeps the spot between the fingers still.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        GestureDetector gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Returning false at fit scale leaves the image where it is.
                if (scale <= 1f) return false;
                // Scroll distances run from the new position back to the old one, so they are
                // negated to move the image with the finger.
                matrix.postTranslate(-dx, -dy);
                imageView.setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                scale = 1f;
                // Leaving MATRIX mode makes the view ignore the matrix, and the next pinch copies
                // a fresh fitted matrix.
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleSystemUi();
                return true;
            }
        });
        imageView.setOnTouchListener((v, event) -> {
            // Both detectors see every event, and returning true consumes the stream so later
            // moves of the gesture keep arriving.
            scaler.onTouchEvent(event);
            gestures.onTouchEvent(event);
            return true;
        });
    }

    /** Switches from fit-centre to matrix scaling, starting from the fitted image. */
    private void startMatrix() {
        // Only the first pinch after fit-centre copies the view's matrix; later pinches build on
        // the existing one.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
}
