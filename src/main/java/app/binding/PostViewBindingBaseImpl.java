/*
 * Builds the feed item binding from the inflated item_feed layout. The public constructor maps
 * five slots, the root at 0 and the four ids at 1 to 4. The private constructor casts slots 1 to 3
 * to the declared views and wraps slot 4 in an ItemPostActionsBinding. invalidateAll sets dirty
 * flag 1, and executeBindings clears it without writing to any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_feed: the views PostViewBindingBase declares, found by their ids; the action bar is a view binding of its own.
 */
public class PostViewBindingBaseImpl extends PostViewBindingBase {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These numbers are slot indexes in the bindings array that the private constructor reads.
        // Changing one here means changing its cast there.
        sViewsWithIds.put(R.id.menu_post, 1);
        sViewsWithIds.put(R.id.post_view, 2);
        sViewsWithIds.put(R.id.bookmark_post, 3);
        sViewsWithIds.put(R.id.action_bar_binding, 4);
    }
    private long dirtyFlags = -1L;

    public PostViewBindingBaseImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PostViewBindingBaseImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed through ItemPostActionsBinding.bind rather than cast, so the action bar
        // gets a binding object of its own.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (PostView) bindings[2]
                , (View) bindings[3]
                , ItemPostActionsBinding.bind((View) bindings[4]));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because this binding declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout has no binding expressions; only the dirty flags are cleared. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
