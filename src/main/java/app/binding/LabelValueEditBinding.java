/*
 * Binds a layout with a label, a value and an edit button to the fields of ProfileEditNextBinding;
 * it has no bound variables, so executeBindings only clears the dirty state and the views keep
 * what the layout sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class LabelValueEditBinding extends ProfileEditNextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view IDs to slots in the array from mapBindings: slot 0 is the root, 1 the label, 2 the
     * value and 3 the edit button, which is why four slots are requested.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.value, 2);
        sViewsWithIds.put(R.id.edit, 3);
    }

    private long mDirtyFlags = -1L;

    @NonNull private final LinearLayout root;

    public LabelValueEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value marks bindings as pending; the constructor calls this, so
            // hasPendingBindings stays true until the first executeBindings.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private LabelValueEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in button, label, value order, so the slot indices here
        // do not run in sequence.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[3]
            , (DsTextView) bindings[1]
            , (DsTextView) bindings[2]
            );
        this.root = (LinearLayout) bindings[0];
        // Clears the tag mapBindings used to find the root; setRootTag then stores this binding on
        // it.
        this.root.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

}
