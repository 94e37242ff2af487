/*
 * Caps the height spec before ScrollView measures, so the view is as tall as its content up to the
 * limit and scrolls beyond it.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that grows with its content up to android:maxHeight (unlimited when unset), then scrolls. */
public class ScrollViewWithMaxHeight extends ScrollView {
    private final int maxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        this(context, null);
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // Integer.MAX_VALUE stands for no limit, and onMeasure then leaves the parent's spec as it
        // is.
        maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified height, as inside another scroller, or one above the limit becomes at
        // most maxHeight.
        if (maxHeight != Integer.MAX_VALUE && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
