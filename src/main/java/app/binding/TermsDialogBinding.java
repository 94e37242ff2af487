/*
 * Exposes a terms dialog's title text, web view and button, plus its LinearLayout root, through
 * the base binding. It binds no variables, so a binding pass only clears the dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class TermsDialogBinding extends TermsDialogBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Title, web view and button are found by id in slots 1 to 3; slot 0 is the tagged root,
        // passed as termsDialogLayout.
        sViewsWithIds.put(R.id.terms_dialog_title, 1);
        sViewsWithIds.put(R.id.terms_dialog_text, 2);
        sViewsWithIds.put(R.id.terms_dialog_button, 3);
    }

    public TermsDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TermsDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (Button) bindings[3]
            , (CustomWebView) bindings[2]
            , (DsTextView) bindings[1]
            );
        // Clears the root's mapping tag, then tags the root with this binding before the first
        // invalidation.
        this.termsDialogLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit, set only to schedule a pass.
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; nothing observable is registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flags to zero is all this pass does.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag; bit 0 is set by invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
