/*
 * Binds the account settings layout to typed view references without any data variables. The
 * constructor finds the views once, hands them to the base class, tags the root with this binding
 * and marks it dirty. A binding pass only has to track whether a rebind is pending, because no
 * expression updates a view. The pass clears that flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class AccountSettingsBindingImpl extends AccountSettingsBinding  {

    /**
     * Null means the layout has no included layouts, so mapBindings handles only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each layout id maps to a slot in the array that mapBindings returns. Slot 0 is the root,
        // so these ids use slots 1 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.email_setting_container, 1);
        sViewsWithIds.put(R.id.email_setting, 2);
        sViewsWithIds.put(R.id.password_setting_container, 3);
        sViewsWithIds.put(R.id.password_setting, 4);
        sViewsWithIds.put(R.id.language_setting_container, 5);
        sViewsWithIds.put(R.id.language_setting, 6);
        sViewsWithIds.put(R.id.notifications_setting_container, 7);
        sViewsWithIds.put(R.id.notifications_setting, 8);
        sViewsWithIds.put(R.id.stability_monitoring_setting_container, 9);
        sViewsWithIds.put(R.id.stability_monitoring_setting, 10);
        sViewsWithIds.put(R.id.stability_monitoring_setting_check_box, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootView;

    public AccountSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 12 must be one more than the highest slot in sViewsWithIds; otherwise
        // slot 11, the check box, would fall outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AccountSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is read from the slot its id was given above, so every cast must match the
        // view carrying that id. The 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (DsTextView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (DsTextView) bindings[6]
            , (RelativeLayout) bindings[5]
            , (DsTextView) bindings[8]
            , (RelativeLayout) bindings[7]
            , (DsTextView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (DsTextView) bindings[10]
            , (CheckBox) bindings[11]
            , (RelativeLayout) bindings[9]
            );
        this.rootView = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, so the tag is free for setRootTag to store this
        // binding on the root for later lookup.
        this.rootView.setTag(null);
        setRootTag(root);
        // Java applies the mDirtyFlags field initializer once super returns, so this call replaces
        // the all-ones start value with the single bit 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses. Setting it under the lock and then
                // calling requestRebind schedules a pass of executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings write it
        // under. The result is true from construction until the first pass clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // With no variables there is nothing to set on views, so the pass only resets the flag,
        // after which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
