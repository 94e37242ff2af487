/*
 * Each display setter stores its value and requests a rebind, and executeBindings then copies all
 * the stored values into the page's views at once. The next and skip click listeners are attached
 * once in the constructor and read mActivity and mPosition only when tapped, so setActivity and
 * setPosition need no rebind. A colour or image resource of zero leaves that view's current
 * background or picture in place.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Data binding for one onboarding page (item_onboarding_page): its colour, picture, title and text,
 * "next" going to the page after it and "skip" ending the onboarding.
 */
public class OnboardingPageBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Indexes 1 to 5 must match the casts in the private constructor.
        sViewsWithIds.put(R.id.onboarding_image, 1);
        sViewsWithIds.put(R.id.onboarding_title, 2);
        sViewsWithIds.put(R.id.onboarding_text, 3);
        sViewsWithIds.put(R.id.onboarding_next, 4);
        sViewsWithIds.put(R.id.onboarding_skip, 5);
    }

    @NonNull
    private final View root;
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView text;
    @NonNull
    public final PrimaryButton next;
    @NonNull
    public final TextView skip;

    private OnboardingActivity mActivity;
    private int mPosition;
    private int mColor;
    private int mImage;
    private String mImageDescription;
    private CharSequence mTitle;
    private CharSequence mText;

    public OnboardingPageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at index 0 and the five mapped views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private OnboardingPageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.root = (View) bindings[0];
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.text = (TextView) bindings[3];
        this.next = (PrimaryButton) bindings[4];
        this.skip = (TextView) bindings[5];
        this.root.setTag(null);
        setRootTag(root);
        // Reads the position at tap time, so the latest setPosition value decides which page comes
        // next; with no activity set, a tap does nothing.
        next.setOnClickListener(v -> {
            if (mActivity != null) mActivity.goToPageAfter(mPosition);
        });
        // With no activity set, tapping skip does nothing.
        skip.setOnClickListener(v -> {
            if (mActivity != null) mActivity.finishOnboarding();
        });
    }

    @NonNull
    public static OnboardingPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the binding created for item_onboarding_page, and attachToParent works as it
        // does in LayoutInflater.
        return DataBindingUtil.inflate(inflater, R.layout.item_onboarding_page, parent, attachToParent);
    }

    public void setActivity(OnboardingActivity activity) {
        mActivity = activity;
    }

    public void setPosition(int position) {
        // No rebind is needed, because only the next button's click listener reads this value.
        mPosition = position;
    }

    public void setColor(int colorRes) {
        // Takes a colour resource id, which executeBindings resolves against the root's context;
        // it is not a colour value.
        mColor = colorRes;
        requestRebind();
    }

    public void setImage(int drawableRes) {
        mImage = drawableRes;
        requestRebind();
    }

    public void setImageDescription(String description) {
        mImageDescription = description;
        requestRebind();
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        requestRebind();
    }

    public void setText(CharSequence text) {
        mText = text;
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zero means no colour was set, so a reused page keeps whatever background it had before.
        if (mColor != 0) root.setBackgroundColor(ContextCompat.getColor(root.getContext(), mColor));
        if (mImage != 0) image.setImageResource(mImage);
        // Null values are passed through unchanged, which clears the description and texts.
        image.setContentDescription(mImageDescription);
        title.setText(mTitle);
        text.setText(mText);
    }
}
