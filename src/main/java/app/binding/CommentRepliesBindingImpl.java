/*
 * Binds the comment replies layout, which embeds one included comment item binding next to a set
 * of plain views. The included binding is registered as a child, so invalidation, pending-state
 * checks, the lifecycle owner and binding passes are all forwarded to it. A change the child
 * reports sets bit 0x1 here. Each executeBindings pass clears the flags and then runs the child's
 * bindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class CommentRepliesBindingImpl extends CommentRepliesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the include tagged in the root at slot 0 is placed in slot 3 using the
        // comment item layout. Slots 4 to 7 come from the id map, and slots 1 and 2 are not in
        // that map.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"item_internal_discussion_comment"},
            new int[] {3},
            new int[] {R.layout.item_internal_discussion_comment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.show_earlier_comment_view_container, 4);
        sViewsWithIds.put(R.id.show_earlier_comment_view, 5);
        sViewsWithIds.put(R.id.comment_reply_list, 6);
        sViewsWithIds.put(R.id.comment_reply_loading, 7);
    }
    // views
    @NonNull
    private final LinearLayout rootView;

    public CommentRepliesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 must exceed the highest slot used, which is 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private CommentRepliesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 means one local field: the included comment binding, observed as field 0.
        super(bindingComponent, root, 1
            , (RecyclerView) bindings[6]
            , (ProgressBar) bindings[7]
            , (FrameLayout) bindings[1]
            , (CommentItemBinding) bindings[3]
            , (DsTextView) bindings[5]
            , (LinearLayout) bindings[4]
            );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        // Slot 2 can be empty after mapping, so bind runs only when a view was found there.
        if (bindings[2]  != null) {
            NewCommentBinding.bind((View) bindings[2]);
        }
        this.rootLayout.setTag(null);
        // Makes the included binding this binding's child, so its changes come back through
        // onFieldChange with localFieldId 0.
        setContainedBinding(this.comment);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full invalidation, apart from bit 0x1 for a child change. The
                // child is invalidated too, so both get a pass.
                mDirtyFlags = 0x2L;
        }
        comment.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so anyone waiting on this binding also
        // waits on the included comment.
        if (comment.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle as this one.
        comment.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is observed; any other id falls through and reports no
                // change.
                return onCommentChanged((CommentItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onCommentChanged(CommentItemBinding Comment, int fieldId) {
        switch (fieldId) {
            // field id 0 means the whole contained binding changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // The flags are cleared before the child runs, so a change reported while the child runs
        // sets a fresh bit that this reset does not wipe.
        executeBindingsOn(comment);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): comment
        flag 1 (0x2L): null
    flag mapping end*/
}
