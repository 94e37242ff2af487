/*
 * Concrete binding for the discussion comment likes layout. It turns the like count into a
 * pluralised label and shows the label only when the count is positive. setLikeCount, or
 * setVariable with id 41, stores the count, marks flag 0x1 and requests a rebind; invalidateAll
 * marks flag 0x2. executeBindings then applies the text and visibility whenever either flag is
 * set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.BindingAdapters;

@SuppressWarnings("all")
public class LikesCountBinding extends ActivityDiscussionCommentLikesBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the container frame has an id. Slot 0 is the root LinearLayout and slot 1 the count
        // text, both found through their binding tags, so 3 slots are mapped.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.like_list_container, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout likeListContainer;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView likesCountView;
    /**
     * -1 sets every bit, so the first executeBindings sees both flags.
     */
    private long mDirtyFlags = -1;

    public LikesCountBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LikesCountBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            );
        this.likeListContainer = (android.widget.LinearLayout) bindings[0];
        this.likeListContainer.setTag(null);
        this.likesCountView = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        this.likesCountView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2;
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
        if (41 == variableId) {
            setLikeCount((Long) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLikeCount(long LikeCount) {
        this.mLikeCount = LikeCount;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        // Observers of property 41 are notified before the rebind is scheduled, so both listeners
        // and the view get the new count.
        notifyPropertyChanged(41);
        super.requestRebind();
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
            // Flags are copied and cleared under the lock, so a setLikeCount arriving during the
            // pass sets them again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int likeCountLong = 0;
        long likeCount = mLikeCount;
        boolean boolBinding1InVisible = false;
        java.lang.String likesCountText = null;

        if (((dirtyFlags & 0x3) != 0)) {



            // getQuantityString takes an int quantity, so the count is narrowed here; the full
            // long is still passed as the format argument.
            likeCountLong = (int) (likeCount);

            // the count is shown only when there is at least one like
            boolBinding1InVisible = likeCount > 0;
            // Example: a count of 3 picks the locale's plural form for 3, formats 3 into it, and
            // the view is shown. A count of 0 still gets text but the view is hidden.
            likesCountText = this.likesCountView.getResources().getQuantityString(com.garlevio.enterprise.iamvz.R.plurals.internal_discussions_likes_count, likeCountLong, java.lang.Long.valueOf(likeCount));
        }
        if ((dirtyFlags & 0x3) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.likesCountView, likesCountText);
            BindingAdapters.setVisible(this.likesCountView, boolBinding1InVisible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): likeCount
        flag 1 (0x2L): null
    flag mapping end*/
}
