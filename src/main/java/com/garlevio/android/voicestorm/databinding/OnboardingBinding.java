/*
 * Holds the onboarding pager found by its view id, plus a stored activity reference. No variables
 * are ever bound, since executeBindings is empty and setVariable refuses every id, so setActivity
 * just keeps the value for callers.
 */
package com.garlevio.android.voicestorm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.onboarding.OnboardingActivity;
import com.garlevio.enterprise.iamvz.R;

/**
 * Data binding for activity_onboarding: the pager of the onboarding pages and the activity
 * variable.
 */
public class OnboardingBinding extends ViewDataBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Index 1 is the slot the private constructor casts to ViewPager.
        sViewsWithIds.put(R.id.view_pager, 1);
    }

    @NonNull
    public final ViewPager viewPager;

    protected OnboardingActivity mActivity;

    public OnboardingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root view at index 0 and the pager at index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private OnboardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewPager = (ViewPager) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    public void setActivity(@Nullable OnboardingActivity activity) {
        // Only stores the value, without requesting a rebind.
        this.mActivity = activity;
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
        // Returns false for every id, so no variable can be set through this generic setter.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
