/*
 * Binds a post's title into the superclass field dateText and maps the other item views for the
 * superclass. setPost stores the post, sets bit 0x1 and schedules a rebind. A full invalidation
 * sets bit 0x2, and executeBindings rewrites the text when either bit is set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dscore.ui.components.DsTextView;

@SuppressWarnings({"unchecked", "deprecation"})
public class PostShareBinding extends TopPostItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 2 to 4. dateText sits in slot 1, found through its binding
        // tag because it carries an expression.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.post_image, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.post_shares_count, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.post_shares_cta, 4);
    }

    public PostShareBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots. The root sits at 0 and is passed as root, so there is no separate
        // mboundView0 field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PostShareBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The ConstraintLayout in bindings[0] is the root view, passed as the last argument and
        // kept by the superclass in its root field.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.PostImageThumbnail) bindings[2]
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.dateText.setTag(null);
        // this.root is the superclass field, not the View parameter used on the next line. Both
        // refer to slot 0's view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit. It lies inside the 0x3 mask, so the title is
                // rewritten.
                mDirtyFlags = 0x2L;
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
        // Variable id 50 is routed to setPost. Other ids return false.
        if (50 == variableId) {
            setPost((com.garlevio.dsapi.v1.type.DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPost(@Nullable com.garlevio.dsapi.v1.type.DsApiPost Post) {
        this.post = Post;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String postTitle = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so the pass uses one post even if setPost runs concurrently.
        com.garlevio.dsapi.v1.type.DsApiPost post = this.post;

        // Mask 0x3 covers a new post (0x1) and a full refresh (0x2). After setPost the flags are
        // 0x1, and 0x1 & 0x3 ≠ 0, so the title is reread.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null post leaves postTitle null, which clears dateText.
                if (post != null) {
                    // read Post.title
                    postTitle = post.title;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, postTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): post
        flag 1 (0x2L): null
    flag mapping end*/
}
