/*
 * Concrete binding for a card layout with an outer FrameLayout, an inner card parent and a text
 * view for an invalid card. It binds no variables, so the constructor's invalidateAll schedules
 * one pass, and executeBindings only resets the dirty flags.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ShowCardBindingImpl extends ShowCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 and 2 are filled by id. Slot 0, the outer frame, is found by its tag.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.show_card_parent, 1);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.invalid_adaptive_card, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout cardParent;
    // runtime
    private long dirtyFlags = -1L;

    public ShowCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: the outer frame and the two id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDED_LAYOUTS, sViewsWithIds));
    }
    private ShowCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        // The outer frame is kept as a field of this class rather than passed to the superclass.
        this.cardParent = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that was used to find the outer frame during mapping.
        this.cardParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, as there are no bound values to apply to the views.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
