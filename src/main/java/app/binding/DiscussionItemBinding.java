/*
 * Concrete binding for a discussion header layout with a metrics row and three check boxes. The
 * constructor maps the 14 views under the root into an array by index, hands them to the
 * superclass and marks the binding dirty. executeBindings then runs on a dirty pass and widens the
 * touch area of the three check boxes. No variables are bound, so 0x1, the full-invalidate bit, is
 * the only flag this class sets.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

public class DiscussionItemBinding extends InternalDiscussionHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    /**
     * Maps view ids to their slots in the 14-entry bindings array. Slots 0 to 3, the header and
     * the three check boxes, are filled from view tags instead, and the constructor clears those
     * tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_header_metrics_top_border, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_header_metrics, 5);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.like_count_text, 6);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.comment_count_text, 7);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_count_text, 8);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_header_metrics_bottom_border, 9);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_view_action_icons_container, 10);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_view_like_check_box_container, 11);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_view_comment_button_container, 12);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.discussion_view_share_check_box_container, 13);
    }
    // runtime
    private long dirtyFlags = -1L;

    public DiscussionItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the bindings array, one slot per mapped view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDED_LAYOUTS, sViewsWithIds));
    }
    private DiscussionItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[2]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (com.garlevio.android.voicestorm.customviews.DiscussionHeaderView) bindings[0]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            );
        // Clears the tags that mapBindings used to find these four views.
        this.firstCheckBox.setTag(null);
        this.secondCheckBox.setTag(null);
        this.thirdCheckBox.setTag(null);
        this.discussionHeader.setTag(null);
        // Tags the root with this binding, so the binding can be looked up from the view.
        setRootTag(root);
        // Schedules the first binding pass, so the touch padding is applied even though no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flag rather than ORing it in, because 0x1 is the only bit this class
                // uses.
                dirtyFlags = 0x1L;
        }
        // Schedules a pending executeBindings call.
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
        // No variable ids are handled here, and every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so an invalidateAll that arrives during this
        // pass is kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                // Each check box gets the same 40.0f padding through BindingAdapters, once per
                // full invalidate.
                BindingAdapters.setTouchDelegatePadding(this.firstCheckBox,40.0f);
                BindingAdapters.setTouchDelegatePadding(this.secondCheckBox,40.0f);
                BindingAdapters.setTouchDelegatePadding(this.thirdCheckBox,40.0f);
        }
    }
}
