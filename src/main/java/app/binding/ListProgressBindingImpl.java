/*
 * Binds a list layout with no variables or expressions. Five views found by id are handed to the
 * superclass as the list, two progress bars, the empty text and the empty container. A long of
 * dirty flags records only whether a rebind is pending: invalidateAll sets it and requests a
 * rebind, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of its layout: the views ListProgressBinding declares, found by their ids.
 */
public class ListProgressBindingImpl extends ListProgressBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.progress_bar, 2);
        sViewsWithIds.put(R.id.load_more_progress_bar, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
        // Slots 1 to 5 must match the casts and argument order in the private constructor; slot 0,
        // the root, is not passed on.
        sViewsWithIds.put(R.id.empty_container, 5);
    }
    private long dirtyFlags = -1L;

    public ListProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ListProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The empty container is cast only to View, so it may be any view type in the layout.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
                , (ProgressBar) bindings[2]
                , (ProgressBar) bindings[3]
                , (DsTextView) bindings[4]
                , (View) bindings[5]);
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
        // Every id is refused; the layout declares no variables.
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
