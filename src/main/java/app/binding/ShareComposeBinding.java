/*
 * Concrete binding for the selected-channel share layout. The constructor maps eight views into
 * the bindings array, passes them to the superclass and marks the binding dirty. Because no
 * variables are bound, executeBindings only clears the dirty flags.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ShareComposeBinding extends ShareSelectedChannelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Every view except the root layout, slot 0, is found by id. The root layout is found by its
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_text, 1);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_icon, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_secondary_channels_icons, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_secondary_channels_count, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_reauth_required, 5);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_text_suggestions, 6);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_selected_text_progress, 7);
    }
    // runtime
    private long dirtyFlags = -1L;

    public ShareComposeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root layout plus the seven id-mapped views above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDED_LAYOUTS, sViewsWithIds));
    }
    private ShareComposeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.TwitterCharProgressView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            );
        // Clears the mapping tag left on the root layout.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding sets.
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
        // No ids are handled, and every call returns true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does. hasPendingBindings then returns false until the
        // next invalidateAll.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
