/*
 * Binds a layout whose root is a ConstraintLayout holding three ImageViews, and it has no data
 * variables. The static id table sends each image id to slot 1, 2 or 3 of the array that
 * mapBindings fills, and the private constructor hands those slots to the base class while keeping
 * slot 0 as the root. After that one-time lookup the binding does no work: the dirty flag only
 * records whether a rebind is pending, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageGalleryThreeBinding extends ImageGalleryThreeBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The number paired with each id is its index in the bindings array; mapBindings is sized
        // 4 so that index 0 can hold the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_three_first, 1);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_three_second, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image_gallery_three_third, 3);
    }

    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ImageGalleryThreeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageGalleryThreeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[3]);
        // The -1 is overwritten by invalidateAll at the end of this constructor, so a new binding
        // starts with only bit 1 pending.
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag ties the root view to this binding, so the binding can later be found from
        // the view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only clears the pending flag, and hasPendingBindings then
        // returns false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
}
