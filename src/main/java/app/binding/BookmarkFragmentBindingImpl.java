/*
 * Implements BookmarkFragmentBinding for a layout with no variables or expressions. The
 * constructor gets the six views from mapBindings through VIEW_IDS, clears the tag in slot 0,
 * stores the binding on the root, and then marks itself dirty. executeBindings only resets
 * dirtyFlags, which every method touches under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_bookmark (the saved items screen): no variables, only its views.
 */
public class BookmarkFragmentBindingImpl extends BookmarkFragmentBinding {
    /**
     * No included layouts are tracked, so mapBindings gets null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Starts at 0, but the constructor's invalidateAll sets it to 1, so a new binding reports
     * pending work until its first executeBindings.
     */
    private long dirtyFlags;

    static {
        VIEW_IDS.put(R.id.container_layout, 1);
        VIEW_IDS.put(R.id.bookmark_list, 2);
        VIEW_IDS.put(R.id.content_layout, 3);
        VIEW_IDS.put(R.id.empty_text, 4);
        VIEW_IDS.put(R.id.empty_image, 5);
        VIEW_IDS.put(R.id.footer_text, 6);
    }

    public BookmarkFragmentBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        // 7 slots: slots 1 to 6 come from VIEW_IDS, and slot 0 holds the view whose tag the
        // private constructor clears.
        this(component, root, mapBindings(component, root, 7, INCLUDES, VIEW_IDS));
    }

    private BookmarkFragmentBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (FrameLayout) bindings[1], (RecyclerView) bindings[2], (LinearLayout) bindings[3],
                (DsTextView) bindings[4], (ImageView) bindings[5], (DsTextView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, since there are no variables.
        return false;
    }
}
