package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** How much of a channel's character limit the share text uses, as a small progress indicator. */
public class TwitterCharProgressView extends ProgressBar {
    public TwitterCharProgressView(Context context) {
        super(context);
    }

    public TwitterCharProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
