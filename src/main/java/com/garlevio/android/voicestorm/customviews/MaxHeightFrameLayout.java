/*
 * Caps the height a parent offers before the frame measures its children. The limit comes from
 * android:maxHeight or the display height, and setMaxHeight changes it and lays out again.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout never taller than its maximum height: android:maxHeight when the layout sets it,
 * otherwise the display's height.
 */
public class MaxHeightFrameLayout extends FrameLayout {
    private int maxHeight;

    public MaxHeightFrameLayout(Context context) {
        this(context, null, 0);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute array has one entry, so index 0 below is maxHeight; the array is recycled
        // once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight}, defStyleAttr, 0);
        maxHeight = a.getDimensionPixelSize(0, context.getResources().getDisplayMetrics().heightPixels);
        a.recycle();
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // An unbounded height, or one above the limit, becomes at most the limit, and an exact
        // height within it stays. With a limit of 600 px, at most 1000 becomes at most 600, while
        // exactly 400 is kept.
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
