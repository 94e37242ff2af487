/*
 * Binds a five-image gallery layout, whose root is a ConstraintLayout, passing five image views,
 * an overlay view and a text view to the base class. No variables are bound. The constructor maps
 * the views, marks the binding dirty and requests a pass, and that pass only clears the flag.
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

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class ImageGalleryFiveBindingImpl extends ImageGalleryFiveBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The images take slots 1 to 5 from first to fifth, and the overlay layer and text take
        // slots 6 and 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_gallery_five_first, 1);
        sViewsWithIds.put(R.id.image_gallery_five_second, 2);
        sViewsWithIds.put(R.id.image_gallery_five_third, 3);
        sViewsWithIds.put(R.id.image_gallery_five_fourth, 4);
        sViewsWithIds.put(R.id.image_gallery_five_fifth, 5);
        sViewsWithIds.put(R.id.image_gallery_five_layer, 6);
        sViewsWithIds.put(R.id.image_gallery_five_text, 7);
    }
    // views
    @NonNull
    private final ConstraintLayout rootView;

    public ImageGalleryFiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ImageGalleryFiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the views in its own parameter order (fifth, first, fourth, layer,
        // second, text, third), so a slot index here differs from the argument's position.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (View) bindings[6]
            , (ImageView) bindings[2]
            , (DsTextView) bindings[7]
            , (ImageView) bindings[3]
            );
        this.rootView = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapping, so setRootTag can store this binding there.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; requestRebind schedules the pass that clears it.
                mDirtyFlags = 0x1L;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only resets the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
