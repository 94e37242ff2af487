/*
 * Binds the carousel item layout. The constructor gathers its container, thumbnail and title views
 * by id and passes them to the base class. The layout declares no variables, so the binding keeps
 * only a dirty flag: creation sets it and requests a rebind, and executeBindings clears it. Every
 * method reads and writes the flag under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_carousel_post: the views CarouselPostBinding declares, found by their ids.
 */
public class CarouselPostBindingImpl extends CarouselPostBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The constructor reads slots 1, 2 and 3. The array from mapBindings therefore needs 4
        // entries, the size passed below.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.thumbnail, 2);
        sViewsWithIds.put(R.id.title_view, 3);
    }
    /**
     * -1 sets every bit, so the binding reports pending work before its first bind.
     */
    private long dirtyFlags = -1L;

    public CarouselPostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private CarouselPostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (PostImageThumbnail) bindings[2]
                , (DsTextView) bindings[3]);
        setRootTag(root);
        // invalidateAll narrows the flag to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The flag is set before the rebind is requested, so the scheduled pass sees pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true for any nonzero flag, including the initial -1.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id because the layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change never triggers a rebind.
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
