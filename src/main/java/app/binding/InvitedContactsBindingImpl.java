/*
 * Concrete binding for fragment_invited_contacts. A placeholder text view and a RecyclerView are
 * found by id into slots 1 and 2 of a three-slot array and passed to the superclass. A single
 * dirty flag is set by invalidateAll in the constructor and cleared by executeBindings. No
 * variables or observed fields exist, so setVariable and onFieldChange always return false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_invited_contacts: the views InvitedContactsBinding declares, found by their ids.
 */
public class InvitedContactsBindingImpl extends InvitedContactsBinding {
    /**
     * Slot 0 is the root, so the two ids take slots 1 and 2 and the length passed below is 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ds_placeholder_text, 1);
        sViewsWithIds.put(R.id.recycler_list, 2);
    }
    /**
     * All bits set at start, so hasPendingBindings is true from construction.
     */
    private long dirtyFlags = -1L;

    public InvitedContactsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private InvitedContactsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]);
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
        // There are no variables to bind, so every id is refused.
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
