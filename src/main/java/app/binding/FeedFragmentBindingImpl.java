/*
 * Connects an inflated fragment_feed view tree to FeedFragmentBinding. The constructor finds four
 * views by id, passes them to the superclass and tags the root. The only state is a dirty flag:
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings is true from
 * construction until the first rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_feed: the views FeedFragmentBinding declares, found by their ids.
 */
public class FeedFragmentBindingImpl extends FeedFragmentBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root, so
     * the ids use 1 to 4, and the private constructor's casts must use the same numbers, for
     * example feed_loading_bar in slot 3 becoming the ProgressBar argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.feed_list, 1);
        sViewsWithIds.put(R.id.feed_container, 2);
        sViewsWithIds.put(R.id.feed_loading_bar, 3);
        sViewsWithIds.put(R.id.feed_empty_container, 4);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 1 before any
     * binding runs.
     */
    private long dirtyFlags = -1L;

    public FeedFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array length, one more than the highest slot; a view added at slot 5 would
        // need it raised to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FeedFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (FrameLayout) bindings[2]
                , (ProgressBar) bindings[3]
                , (FrameLayout) bindings[4]);
        // Tags the root so that DataBindingUtil.getBinding on it finds this binding.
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
