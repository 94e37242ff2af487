/*
 * Binds the recovery-sent screen, which has no expressions. The constructor finds the sign-in and
 * back buttons by id, hands them to the parent, then marks everything invalid so that one rebind
 * is scheduled. That rebind only clears the dirty flag, after which hasPendingBindings reports
 * false until invalidateAll is called again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_login_recover_sent: the views RecoverSentBinding declares, found by their ids.
 */
public class RecoverSentBindingImpl extends RecoverSentBinding {
    /**
     * Two ids map to slots 1 and 2, and mapBindings is given a size of 3 so that slot 2 fits.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.sign_in_button, 1);
        sViewsWithIds.put(R.id.back_button, 2);
    }
    private long dirtyFlags = -1L;

    public RecoverSentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private RecoverSentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PrimaryButton) bindings[1]
                , (TextButton) bindings[2]);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind. Without this call the flag would stay at its
        // all-bits-set start value and no rebind would be requested.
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
