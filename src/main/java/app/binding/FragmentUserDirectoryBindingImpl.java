/*
 * Connects an inflated fragment_user_directory view to FragmentUserDirectoryBinding, passing the
 * root itself plus six views found by id. The only state is a dirty flag guarded by this object's
 * lock. The constructor's invalidateAll sets it and requests a rebind, executeBindings clears it,
 * and hasPendingBindings stays true in between.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_user_directory: the views FragmentUserDirectoryBinding declares, found by their ids.
 */
public class FragmentUserDirectoryBindingImpl extends FragmentUserDirectoryBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Two ProgressBars (slots 1 and 2) and two FrameLayouts (slots 3 and 6) share types.
        // Swapping their slot numbers would compile and run while binding the wrong view.
        sViewsWithIds.put(R.id.loading_bar, 1);
        sViewsWithIds.put(R.id.paging_bar, 2);
        sViewsWithIds.put(R.id.empty_container, 3);
        sViewsWithIds.put(R.id.header_container, 4);
        sViewsWithIds.put(R.id.user_list, 5);
        sViewsWithIds.put(R.id.message_container, 6);
    }
    /**
     * Starts with all bits set; invalidateAll narrows it to 1, and executeBindings to 0.
     */
    private long dirtyFlags = -1L;

    public FragmentUserDirectoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root in 0 and the six ids in 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentUserDirectoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root, cast to LinearLayout, so the layout's outermost view must be a
        // LinearLayout or this throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ProgressBar) bindings[1]
                , (ProgressBar) bindings[2]
                , (FrameLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[5]
                , (FrameLayout) bindings[6]);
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
