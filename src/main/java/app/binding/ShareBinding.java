/*
 * Binds the share screen. A ScrollView root (slot 0) holds a container (slot 1) that includes a
 * top section, whose binding sits in slot 2. Eight more views are found by id in slots 3 to 10.
 * The binding has no variables. It keeps a dirty-flag mask under the object lock and forwards
 * invalidation, pending checks, execution and the lifecycle owner to the included top binding. A
 * change in that child marks this binding dirty through onFieldChange.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

public class ShareBinding extends ShareLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity 11 covers slots 0 to 10. setIncludes says the view in slot 1 contains
        // include_share_top, whose binding goes to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
                new String[] {"include_share_top"},
                new int[] {2},
                new int[] {com.garlevio.enterprise.iamvz.R.layout.include_share_top});
        // Each put maps a view id to its slot, so these eight views are found by id rather than by
        // binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_progress, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_edit_accounts_container, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_no_accounts_text, 5);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_edit_accounts, 6);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_middle_container, 7);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_bottom_container, 8);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_channels_container, 9);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_bottom_more, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-element array that the private constructor casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field count of 1 is the single observed slot for the included top binding. The casts
        // follow the base constructor's parameter order, not slot order; for example, slot 8 comes
        // second and slot 1 comes fifth.
        super(bindingComponent, root, 1
                , (app.binding.IncludeShareTopBinding) bindings[2]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[1]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
                , (android.widget.ProgressBar) bindings[3]
                );
        // Links the child to this binding so its rebind requests are scheduled through this
        // parent.
        setContainedBinding(shareTop);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // The container in slot 1 carried a mapping tag; clearing it, like the root's, finishes
        // mapping.
        this.shareTopContainer.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass also runs the child's bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the bit for the binding as a whole. Assigning it replaces the
                // all-ones start value.
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child here makes one call to invalidateAll refresh the whole screen.
        shareTop.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true if this binding's own flags are set. Otherwise it defers to shareTop and
        // returns false only when both are clean.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (shareTop.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are zeroed before the child runs, so a change the child reports during its bind
        // sets a new bit instead of being lost.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(shareTop);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shareTop
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value, keeps nothing, and always returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The child gets the same owner so its lifecycle-aware observers follow this screen.
        super.setLifecycleOwner(lifecycleOwner);
        shareTop.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0, the top binding, is handled; every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeShareTop((app.binding.IncludeShareTopBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShareTop(app.binding.IncludeShareTopBinding shareTop, int fieldId) {
        // field id 0 means the whole binding changed
        if (fieldId == 0) {
            // For example, flags at 0 become 0x1, and hasPendingBindings reports true until the
            // next executeBindings.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
