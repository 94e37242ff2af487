/*
 * Binds a share-post layout with a FrameLayout root, a LinearLayout at slot 1 and, found by id, a
 * share icons row, title, byline and a stats row with four counters. It has no variables; the only
 * thing it applies is a background on the slot 1 layout, taken from ViewUtils.getItemBackground.
 * The constructor calls invalidateAll, which sets bit 0x1, and executeBindings applies the
 * background when it sees that bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class SharePostBinding3 extends SharePostBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 to 9; slots 0 and 1 are found by layout tag instead.
        sViewsWithIds.put(R.id.share_channel_icons, 2);
        sViewsWithIds.put(R.id.post_title, 3);
        sViewsWithIds.put(R.id.post_byline, 4);
        sViewsWithIds.put(R.id.post_stats, 5);
        sViewsWithIds.put(R.id.post_stats_shares, 6);
        sViewsWithIds.put(R.id.post_stats_clicks, 7);
        sViewsWithIds.put(R.id.post_stats_reactions, 8);
        sViewsWithIds.put(R.id.post_stats_impressions, 9);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets 0x1, so the background is applied after construction and again
        // after each later invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, app.util.ViewUtils.getItemBackground());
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

    public SharePostBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SharePostBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Views go to the parent in its parameter order, not slot order: byline (4), stats row
        // (5), clicks (7), impressions (9), reactions (8), shares (6), title (3), icons (2).
        // Mixing up two text view slots would still cast without error but would bind the wrong
        // view.
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
