/*
 * Wraps a single content view and replaces it with a small indeterminate spinner while loading,
 * disabling the whole view in the meantime. The spinner is created in the constructor and the
 * content view is recorded when it is added, so setLoading relies on a child having been added
 * first.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.util.ViewUtils;

public class ProgressView extends FrameLayout {
    boolean loading;
    View content;
    ProgressBar spinner;

    public ProgressView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProgressView(Context context,
                        AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context,
                      AttributeSet attrs,
                      int defStyleAttr) {
        // Tinted with the accent colour, made non-clickable and hidden until loading starts.
        spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmallTitle);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(ViewUtils.getAccentColor(this)));
        spinner.setClickable(false);
        spinner.setVisibility(GONE);
        addView(spinner);
    }

    @Override
    public void addView(View child,
                        ViewGroup.LayoutParams params) {
        super.addView(child, params);
        content = child;
        // The spinner counts as one child, so a count above two means a second content view was
        // added. That view has already been attached and recorded when the exception is thrown.
        if (getChildCount() > 2) {
            throw new IllegalStateException(
                "This view can have only one direct child.");
        }
    }

    public void setLoading(boolean loading) {
        // Repeated calls with the same state return early and touch no views.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            spinner.setVisibility(VISIBLE);
            content.setVisibility(GONE);
            setEnabled(false);
        } else {
            spinner.setVisibility(GONE);
            content.setVisibility(VISIBLE);
            setEnabled(true);
        }
    }
}
