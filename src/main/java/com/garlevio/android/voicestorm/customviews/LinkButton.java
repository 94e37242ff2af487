/*
 * Makes a text view take taps and keyboard focus, so a click listener fires and the view can be
 * reached without touch.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A clickable text shown as a link, without a button frame. */
public class LinkButton extends AppCompatTextView {
    public LinkButton(Context context) {
        this(context, null);
    }

    public LinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }

    /**
     * This constructor does not chain to the others, so it repeats both calls.
     */
    public LinkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }
}
