/*
 * Binds a layout whose only view is the DsTextView root, navLabel, and which has no variables. The
 * constructor maps a one-slot array, passes slot 0 to the parent, clears that view's tag and calls
 * invalidateAll; executeBindings then just clears the dirty bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ProfileCommunityNavDrawerBindingImpl extends ProfileCommunityNavDrawerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; the single slot is filled from the root's layout tag.
        sViewsWithIds = null;
    }
    /**
     * Starts with all bits set, so work is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // Methods
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public ProfileCommunityNavDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Slot 0 is the root itself, so root and navLabel are the same view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ProfileCommunityNavDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[0]
            );
        // The layout tag is cleared once the view is stored, and setRootTag then ties this binding
        // to the root view.
        this.navLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
