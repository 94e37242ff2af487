/*
 * Concrete binding for a post item. The constructor maps 18 view slots, hands most of them to the
 * parent binding, binds the post actions and author sub-layouts when present, and keeps the root
 * frame. The only bound value is the content layout's background, taken from
 * ViewUtils.getItemBackground. It is applied on the first pass and again after each invalidateAll,
 * since nothing else here sets the dirty flag.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ViewUtils;
import com.garlevio.enterprise.iamvz.R;

@SuppressWarnings("all")
public class PostItemBindingImpl extends PostItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1, 2 and 4 have no id here and are found by binding tag. Slot 0 is the root frame
        // and the highest id slot is 17, hence 18 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.note_view, 3);
        sViewsWithIds.put(R.id.post_view, 5);
        sViewsWithIds.put(R.id.post_media_container, 6);
        sViewsWithIds.put(R.id.post_title, 7);
        sViewsWithIds.put(R.id.post_body, 8);
        sViewsWithIds.put(R.id.share_count_container, 9);
        sViewsWithIds.put(R.id.post_view_now, 10);
        sViewsWithIds.put(R.id.post_user_share_count, 11);
        sViewsWithIds.put(R.id.line_separator, 12);
        sViewsWithIds.put(R.id.post_stats, 13);
        sViewsWithIds.put(R.id.post_stats_shares, 14);
        sViewsWithIds.put(R.id.post_stats_clicks, 15);
        sViewsWithIds.put(R.id.post_stats_reactions, 16);
        sViewsWithIds.put(R.id.post_stats_impressions, 17);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    private long mDirtyFlags = -1;

    public PostItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private PostItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.view.View) bindings[12]
            , bindings[3] != null ? ItemPostActionsBinding.bind((android.view.View) bindings[3]) : null
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.MediaView) bindings[6]
            , (android.widget.LinearLayout) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[16]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.PostView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            );
        // rootLayout and contentLayout are parent fields already set by the super call, so their
        // tags can be cleared here.
        this.rootLayout.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Attaches a binding to the author view if it is present; the returned binding is not
        // stored.
        if (bindings[4] != null) AuthorViewBinding.bind((android.view.View) bindings[4]);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so an invalidateAll during the pass sets the flag
            // again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable contentLayoutBackground = null;

        if (((dirtyFlags & 0x1) != 0)) {



            // Fetched only when flag 0x1 is set, so the background is recomputed only on a full
            // rebind.
            contentLayoutBackground = ViewUtils.getItemBackground();
        }
        if ((dirtyFlags & 0x1) != 0) {

            // Applied through ViewBindingAdapter, which sets the drawable as the view's
            // background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, contentLayoutBackground);
        }
    }
    /* flag mapping
        flag 0 (0x1L): android.databinding.dirty.flags
    flag mapping end*/
}
