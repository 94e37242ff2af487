/*
 * Binds the change-password screen's views, and binds no layout variables. The public constructor
 * has mapBindings fill a 16-slot array: the root FrameLayout goes in slot 0, and slots 1 to 15 are
 * found by the resource ids in sViewsWithIds. It then passes those slots to the base class in the
 * order the base class expects. With nothing to bind, executeBindings only clears the dirty flags,
 * so hasPendingBindings reports true from construction or invalidateAll until that pass runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class ChangePasswordBinding extends ChangePasswordBindingBase {

    /**
     * The layout includes no other layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each number is the array slot mapBindings stores that view in. The casts in the private
        // constructor read the same slots, so changing one side alone hands the base class the
        // wrong view or fails a cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_container, 1);
        sViewsWithIds.put(R.id.error_message, 2);
        sViewsWithIds.put(R.id.current_pwd_label, 3);
        sViewsWithIds.put(R.id.current_pwd_edit, 4);
        sViewsWithIds.put(R.id.current_pwd_clear, 5);
        sViewsWithIds.put(R.id.current_pwd_divider, 6);
        sViewsWithIds.put(R.id.new_pwd_label, 7);
        sViewsWithIds.put(R.id.new_pwd_edit, 8);
        sViewsWithIds.put(R.id.new_pwd_clear, 9);
        sViewsWithIds.put(R.id.new_pwd_requirements, 10);
        sViewsWithIds.put(R.id.new_pwd_divider, 11);
        sViewsWithIds.put(R.id.verify_pwd_label, 12);
        sViewsWithIds.put(R.id.verify_pwd_edit, 13);
        sViewsWithIds.put(R.id.verify_pwd_clear, 14);
        sViewsWithIds.put(R.id.pwd_progress, 15);
    }

    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ChangePasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size: slot 0 for the root plus the fifteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ChangePasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observable slot count; nothing is registered, so onFieldChange has nothing
        // to report.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (android.widget.Button) bindings[9]
            , (android.view.View) bindings[11]
            , (android.widget.EditText) bindings[8]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the binding tag mapBindings located the root by, once the root is held in a
        // field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding pending and schedules its first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value, or any leftover bits, with 0x1, the only
                // flag this binding defines.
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
