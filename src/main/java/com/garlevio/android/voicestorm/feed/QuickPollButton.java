package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.garlevio.android.voicestorm.VoiceStormApp;

/**
 * One option of a quick poll: an outlined button in the theme colour while the member can vote, filled once it is
 * the member's choice (toggle), dimmed when the poll shows another option as chosen.
 */
public class QuickPollButton extends AppCompatCheckedTextView {
    private final GradientDrawable outline = new GradientDrawable();

    public QuickPollButton(Context context) {
        this(context, null);
    }

    public QuickPollButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        outline.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        setBackground(outline);
        setActiveState(true);
    }

    private int themeColor() {
        Integer color = VoiceStormApp.appContext == null ? null : VoiceStormApp.appContext.getThemeColor();
        return color != null ? color : Color.DKGRAY;
    }

    /** Active: the member may vote with this option. */
    public void setActiveState(boolean active) {
        setClickable(active);
        paint();
    }

    /** Inactive: another option is the chosen one, so this one is dimmed. */
    public void setInactiveState(boolean inactive) {
        setChecked(!inactive);
        setAlpha(inactive ? 0.5f : 1f);
        paint();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        paint();
    }

    private void paint() {
        if (outline == null) {
            return; // called by the super constructor, before this view's fields exist
        }
        int color = themeColor();
        outline.setStroke((int) (getResources().getDisplayMetrics().density * 2), color);
        outline.setColor(isChecked() ? color : Color.TRANSPARENT);
        setTextColor(ColorStateList.valueOf(isChecked() ? Color.WHITE : color));
    }
}
