/*
 * Binds the recipient-selection layout, which has no bound variables. The constructor maps its
 * five views with ids into an array and passes them to the base class in a fixed order: search
 * input, select-all text, recipient list, empty text and footer text. A single dirty flag tracks
 * whether a rebind is pending. invalidateAll sets the flag and asks for a rebind, and
 * executeBindings clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_broadcast_select_recipients: the views BroadcastSelectRecipientsBinding declares, found by their ids.
 */
public class BroadcastSelectRecipientsBindingImpl extends BroadcastSelectRecipientsBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The constructor reads slots 1 to 5, so mapBindings is asked for an array of 6 entries.
        // Changing a slot number means changing both the index used in the constructor and that
        // size.
        sViewsWithIds.put(R.id.search_input, 1);
        sViewsWithIds.put(R.id.select_all_members, 2);
        sViewsWithIds.put(R.id.recipient_list, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
        sViewsWithIds.put(R.id.footer_text, 5);
    }
    /**
     * All bits are set at first, so hasPendingBindings is true from the moment the object exists.
     */
    private long dirtyFlags = -1L;

    public BroadcastSelectRecipientsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 passed on for local fields means no observable objects are tracked.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private BroadcastSelectRecipientsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[1]
                , (DsTextView) bindings[2]
                , (RecyclerView) bindings[3]
                , (DsTextView) bindings[4]
                , (DsTextView) bindings[5]);
        setRootTag(root);
        // Requests the first bind right away, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // requestRebind runs outside the lock, after the flag is already set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so no id is ever accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing is observed.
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
