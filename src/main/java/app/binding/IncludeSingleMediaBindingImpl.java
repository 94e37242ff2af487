/*
 * Concrete binding for include_single_media. Two views found by id fill slots 1 and 2 of a
 * three-slot array and are passed to the superclass. A single dirty flag tracks pending rebinds:
 * the constructor sets it through invalidateAll, and executeBindings only clears it. setMedia and
 * setFragment store their arguments without marking the flag or requesting a rebind, and
 * setVariable refuses every id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.enterprise.iamvz.R;
import viewmodel.SubmitViewModel;

/**
 * Binding of include_single_media: the views IncludeSingleMediaBinding declares, found by their ids.
 */
public class IncludeSingleMediaBindingImpl extends IncludeSingleMediaBinding {
    /**
     * Slot 0 is the root, so the two ids take slots 1 and 2 and mapBindings gets a length of 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.img_remove_image_image, 1);
        sViewsWithIds.put(R.id.item_image, 2);
    }
    /**
     * All bits set at start, so work is reported as pending before invalidateAll runs.
     */
    private long dirtyFlags = -1L;

    public IncludeSingleMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private IncludeSingleMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]);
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
    public void setMedia(@Nullable SubmitViewModel media) {
        // Only stores the view model. No rebind follows, and executeBindings does not read it.
        this.media = media;
    }

    @Override
    public void setFragment(@Nullable ManagerSubmitPostFragment fragment) {
        // Stored the same way as media, with no flag change and no rebind.
        this.fragment = fragment;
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
