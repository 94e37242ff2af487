/*
 * Binds a layout whose title text comes from the user held by a SessionManager item. Views are
 * found by id into a four-slot array. setItem stores the item, marks the single dirty bit and
 * requests a rebind. executeBindings then clears the flag and writes the display name into
 * titleView. setVariable refuses every id, so the item can only reach the binding through setItem.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.net.SessionManager;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of its layout: the views IconLabelBinding declares, found by their ids.
 */
public class IconLabelBindingImpl extends IconLabelBinding {
    /**
     * Slot 0 is the root, and the three ids take slots 1 to 3, which gives the array length 4
     * passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.subtitle_view, 3);
    }
    /**
     * All bits set at start means a rebind is reported as pending from construction onward.
     */
    private long dirtyFlags = -1L;

    public IconLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private IconLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]);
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
    public void setItem(@Nullable SessionManager Item) {
        this.mItem = Item;
        synchronized (this) {
            // OR keeps any bits already set. A new item set while a pass is pending joins that
            // pass rather than starting a second one.
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setCount(@Nullable Integer Count) {
        // Only stores the value: it neither marks the flag nor requests a rebind, and
        // executeBindings does not read it.
        this.mCount = Count;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The title is the signed-in member's name (the drawer header, which opens the profile). */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // The item is read after the flag is cleared, so an item set during the pass raises the
        // flag again and schedules another pass.
        SessionManager item = mItem;
        // A null item or an item whose getUser returns null gives null text, which clears the
        // title. Otherwise displayName is shown as is.
        titleView.setText(item != null && item.getUser() != null ? item.getUser().displayName : null);
    }
}
