/*
 * Concrete binding for the four-image gallery layout. The constructor finds the four image views
 * by id and passes them to the parent binding, while the root ConstraintLayout is kept here.
 * Nothing is bound by expression, so the one dirty flag just records that a pass is pending:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ImageGalleryFourBinding extends IncludeImageGalleryFourBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the first to fourth images take slots 1 to 4 and mapBindings is
        // asked for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_four_first, 1);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_four_second, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_four_third, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_four_fourth, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Initialised to -1 so a pass counts as pending from the start.
     */
    private long mDirtyFlags = -1;

    public ImageGalleryFourBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ImageGalleryFourBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives slots in the order 1, 4, 2, 3, that is the first, fourth, second and
        // third image; this order has to match the parent's parameter list.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): android.databinding.dirty.flags
    flag mapping end*/
}
