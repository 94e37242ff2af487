/*
 * Holds the views of an image picker item layout that has no binding variables: a ConstraintLayout
 * root and, found by id, two ImageViews and a DsApiCheckBox. The constructor fills a four-slot
 * array with mapBindings, hands slots 3, 1 and 2 to the parent in that order, keeps slot 0 as the
 * root and calls invalidateAll. executeBindings only clears the dirty bits, since no view here is
 * bound to data.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class ImagePickerItemBinding extends ImagePickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_picker_itemview, 1);
        sViewsWithIds.put(R.id.image_picker_layer, 2);
        sViewsWithIds.put(R.id.image_picker_checkbox, 3);
    }
    /**
     * Starts at -1 (all bits set) so hasPendingBindings is true from construction until the first
     * pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // Methods
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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

    public ImagePickerItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Four slots are filled: slot 0 for the root, found by tag, and slots 1 to 3 from the id
        // map above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ImagePickerItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The parent takes the checkbox first, so the arguments run in the order 3, 1, 2 rather
        // than in slot order; swapping them would make the casts fail at run time.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
