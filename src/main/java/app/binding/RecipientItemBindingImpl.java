/*
 * Fills the report-recipient row from a user object. setUser stores it and raises a dirty bit, and
 * the next rebind copies the user's display name into the name view. The dirty bits live in one
 * long shared by setters, which may run on any thread, and by executeBindings, which reads and
 * clears them under the same lock before touching views. The subtitle view is only found by id
 * here and is never written.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_report_recipient: shows the recipient's display name; the subtitle is set by
 * the screen.
 */
public class RecipientItemBindingImpl extends RecipientItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.user_layout, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.subtitle_text, 3);
    }
    /**
     * Bit 1 marks a full invalidation and bit 2 a new user. Any nonzero value triggers the same
     * rebind.
     */
    private long dirtyFlags = -1L;

    public RecipientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private RecipientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (DsTextView) bindings[2]
                , (DsTextView) bindings[3]);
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
        return false;
    }

    @Override
    public void setUser(@Nullable DsApiUserOverview user) {
        this.user = user;
        synchronized (this) {
            // OR keeps any bit already pending, so a full invalidation raised before this call is
            // not lost.
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Example: after setUser(u) on a clean binding, flags is 2, so the name is set to
        // u.displayName. With a null user it is set to null.
        if (flags != 0) {
            TextViewBindingAdapter.setText(nameText, user != null ? user.displayName : null);
        }
    }
}
