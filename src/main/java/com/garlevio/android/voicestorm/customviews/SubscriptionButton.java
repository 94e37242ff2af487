package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.garlevio.enterprise.iamvz.R;

/**
 * Button showing a category's subscription: "Subscribe", "Subscribed", or "Required" (disabled)
 * when the category is assigned and cannot be left. The labels are R.array.subscription_state.
 */
public class SubscriptionButton extends AppCompatTextView {
    private boolean subscribed;
    private boolean assigned;

    public SubscriptionButton(Context context) {
        this(context, null);
    }

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        update();
    }

    public SubscriptionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        update();
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setIsSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
        update();
    }

    public void setIsAssigned(boolean assigned) {
        this.assigned = assigned;
        update();
    }

    /** Flips between subscribed and not subscribed. */
    public void toggle() {
        setIsSubscribed(!subscribed);
    }

    private void update() {
        String[] labels = getResources().getStringArray(R.array.subscription_state);
        setText(labels[assigned ? 2 : subscribed ? 1 : 0]);
        setEnabled(!assigned);
        setSelected(subscribed || assigned);
    }
}
