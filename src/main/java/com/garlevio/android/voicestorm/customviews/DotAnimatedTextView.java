package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view for "Loading"-style labels: while shown, it appends one, two, then three dots (or
 * as many as setNoOfDots says) in turn after its text.
 */
public class DotAnimatedTextView extends AppCompatTextView {
    private static final long STEP_MS = 400;
    private CharSequence baseText;
    private int dots;
    private int maxDots = 3;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % (maxDots + 1);
            showDots();
            postDelayed(this, STEP_MS);
        }
    };

    public DotAnimatedTextView(Context context) {
        super(context);
    }

    public DotAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many dots the label counts up to before starting again (3 by default). */
    public void setNoOfDots(int count) {
        maxDots = count;
    }

    private void showDots() {
        if (baseText == null) baseText = getText();
        StringBuilder text = new StringBuilder(baseText);
        for (int i = 0; i < dots; i++) text.append('.');
        super.setText(text, BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        baseText = text;
        super.setText(text, type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(step);
        postDelayed(step, STEP_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
