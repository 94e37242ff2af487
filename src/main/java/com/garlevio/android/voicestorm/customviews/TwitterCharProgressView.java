package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * How much of a channel's character limit the share text uses, as a small progress indicator.
 * The percentage may pass 100 when the text is too long; the listener hears every change.
 */
public class TwitterCharProgressView extends ProgressBar {

    /** Told the used share of the limit (0..100+) after each change of the text. */
    public interface OnTextValidityChangedListener {
        void onTextValidityChanged(float percentage);
    }

    private int charLimit = 280;
    private int length;
    private OnTextValidityChangedListener listener;

    public TwitterCharProgressView(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public TwitterCharProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setTwitterCharLimit(int limit) {
        if (limit > 0) {
            charLimit = limit;
            update(length);
        }
    }

    public float getTwitterCharPercentage() {
        return 100f * length / charLimit;
    }

    public void setOnTextValidityChangedListener(OnTextValidityChangedListener listener) {
        this.listener = listener;
    }

    /** Follows the text of the editor from now on. */
    public void attachEditText(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update(s.length());
            }
        });
        update(editText.length());
    }

    public void attachTo(EditText editText) {
        attachEditText(editText);
    }

    private void update(int newLength) {
        length = newLength;
        setProgress(Math.min(100, Math.round(getTwitterCharPercentage())));
        if (listener != null) {
            listener.onTextValidityChanged(getTwitterCharPercentage());
        }
    }
}
