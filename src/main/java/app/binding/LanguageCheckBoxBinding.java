/*
 * Binds a language row, a text label beside a checkbox inside a RelativeLayout, to the fields of
 * LanguageSelectionBinding; it declares no bound variables, so executeBindings only resets the
 * dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class LanguageCheckBoxBinding extends LanguageSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 holds the language label and slot 2 the checkbox; slot 0 is the root, giving the
        // three slots requested from mapBindings.
        sViewsWithIds.put(R.id.language, 1);
        // the checkbox id comes from the Pendo SDK's resources
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.checkbox, 2);
    }

    private long mDirtyFlags = -1L;

    @NonNull private final RelativeLayout root;

    public LanguageCheckBoxBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
            // Setting 1 makes hasPendingBindings report true until the next executeBindings clears
            // it to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private LanguageCheckBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the checkbox before the label, the reverse of their slot order.
        super(bindingComponent, root, 0
            , (CheckBox) bindings[2]
            , (DsTextView) bindings[1]
            );
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        // Stores this binding on the root view so the data-binding runtime can find it from that
        // view; the root's tag is cleared first because mapBindings used it to locate the root.
        setRootTag(root);

        invalidateAll();
    }

}
