/*
 * Concrete binding for an email alert layout that has no binding expressions, so its main work is
 * finding the layout's views and handing them to FragmentEmailSettingBinding. The public
 * constructor maps the inflated tree into an 11-slot array. The private constructor then casts
 * each slot into the parent's constructor. After that, the dirty flag only records whether a
 * requested rebind has run yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.settings.PINView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class EmailAlertBinding extends FragmentEmailSettingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 1
     * before any binding pass.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    // view ids mapped to their slot in the bindings array
    static {
        // No included layouts, so mapBindings has nothing to expand.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.email_alert_container, 1);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_alert_success_container, 2);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_alert_success_text, 3);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_alert_failure_container, 4);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_alert_failure_text, 5);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_edit, 6);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_clear, 7);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_verification_container, 8);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_pin, 9);
        EmailAlertBinding.sViewsWithIds.put(R.id.email_resend_verification, 10);
    }
    
    public EmailAlertBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Slot 0 holds the root and slots 1 to 10 follow the id table, which is why 11 slots are
        // requested.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, EmailAlertBinding.sIncludes, EmailAlertBinding.sViewsWithIds));
    }
    
    private EmailAlertBinding(final DataBindingComponent bindingComponent, final View root, final Object[] array) {
        // Arguments follow the parent's parameter order, not slot order: slot 4, the failure
        // container, comes second, and slot 7's clear button comes before slot 6's edit text.
        super(bindingComponent, root, 0, (FrameLayout)array[1], (LinearLayout)array[4], (DsTextView)array[5], (LinearLayout)array[2], (DsTextView)array[3], (Button)array[7], (EditText)array[6], (PINView)array[9], (Button)array[10], (LinearLayout)array[8]);
        (this.mboundView0 = (LinearLayout)array[0]).setTag((Object)null);
        // Stores this binding on the root view so DataBindingUtil can look it up from that view
        // later.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so a pass only clears the flag; after that,
            // hasPendingBindings reports false.
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; requestRebind then schedules executeBindings to
            // run.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // With zero local fields, nothing is observed, so a field change never causes a rebind.
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, @Nullable final Object o) {
        return true;
    }
}
