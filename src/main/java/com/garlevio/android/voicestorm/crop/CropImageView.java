/*
 * Keeps the picture's transform in one Matrix, plus a scale value that tracks its zoom. setScale
 * resets both, centred on the view; pinch and double tap scale about a point through zoomTo; a
 * drag translates. Every change ends in apply, which shifts the picture back against the
 * provider's bounds before handing the matrix to the view. The scale limits and the bounds
 * provider are set from outside and are read on each gesture.
 */
package com.garlevio.android.voicestorm.crop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture being cropped: pinch to zoom between the minimum and maximum scale (a double tap
 * goes to the medium scale and back), drag to move; the picture always covers the bounds the
 * provider gives (the crop square).
 */
public class CropImageView extends AppCompatImageView {
    /** The area the picture must cover. */
    public interface BoundsProvider {
        /**
         * Read on every apply; a null or empty rect skips the correction.
         */
        Rect getBounds();
    }

    private final Matrix matrix = new Matrix();
    private float minimumScale = 1f;
    private float mediumScale = 1f;
    private float maximumScale = 1f;
    /**
     * Kept in step with the matrix so that zoomTo can scale by the ratio of next to scale.
     */
    private float scale = 1f;
    private BoundsProvider boundsProvider;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is what makes setImageMatrix in apply take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance moved since the previous event, measured opposite to
                // the finger, hence the negation so the picture follows the drag.
                matrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below medium it zooms to medium, otherwise back to minimum; for example, with
                // minimum 1 and medium 2, scale 1.5 goes to 2 and scale 2 goes to 1.
                zoomTo(scale < mediumScale ? mediumScale : minimumScale, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setBoundsProvider(BoundsProvider provider) {
        boundsProvider = provider;
    }

    public void setMinimumScale(float value) {
        minimumScale = value;
    }

    public void setMediumScale(float value) {
        mediumScale = value;
    }

    public void setMaximumScale(float value) {
        maximumScale = value;
    }

    /** Shows the picture at this scale, centred on the view. */
    public void setScale(float value) {
        Drawable drawable = getDrawable();
        if (drawable == null) return;
        // Clamped to the limits; for example, with minimum 1 and maximum 4, a value of 6 shows at
        // 4.
        scale = Math.max(minimumScale, Math.min(maximumScale, value));
        matrix.setScale(scale, scale);
        // Centres the scaled picture: in a view 1080 wide, a picture 500 wide at scale 2 is 1000
        // wide, so it starts (1080 − 1000) / 2 = 40 from the left.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // a scale set before the view was laid out is centred again now that its size is known
        setScale(scale);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float next = Math.max(minimumScale, Math.min(maximumScale, target));
        // Scaling by the ratio around the focus keeps the point under the fingers fixed; for
        // example, going from scale 2 to a target of 3 multiplies the matrix by 1.5.
        matrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        apply();
    }

    /** Moves the picture back over the bounds, then shows it. */
    private void apply() {
        Drawable drawable = getDrawable();
        Rect bounds = boundsProvider != null ? boundsProvider.getBounds() : null;
        if (drawable != null && bounds != null && !bounds.isEmpty()) {
            RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(shown);
            // Compares the mapped picture edges with the bounds: a left edge inside the bounds
            // pulls the picture left, otherwise a right edge inside pulls it right. For example,
            // shown.left 30 and bounds.left 20 give dx −10; the vertical check works the same way.
            float dx = shown.left > bounds.left ? bounds.left - shown.left
                    : shown.right < bounds.right ? bounds.right - shown.right : 0;
            float dy = shown.top > bounds.top ? bounds.top - shown.top
                    : shown.bottom < bounds.bottom ? bounds.bottom - shown.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
