/*
 * Pushes a title and an optional colour onto the header toolbar. Both setters store their value,
 * raise the same dirty bit and request a rebind. executeBindings then takes and clears the flags
 * under the object lock and, if any were set, writes the title and, when a colour exists, the
 * background. mapBindings is sized 2 because the toolbar sits in slot 1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_registration_header: shows the title in the toolbar and paints the toolbar in
 * its colour (left as in the layout while no colour is set).
 */
public class RegistrationHeaderBindingImpl extends RegistrationHeaderBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
    }
    private long dirtyFlags = -1L;

    public RegistrationHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private RegistrationHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[1]);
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
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Title and colour share bit 2, so one rebind applies both even if only one of them
            // changed.
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public void setToolbarColor(@Nullable Integer toolbarColor) {
        this.toolbarColor = toolbarColor;
        synchronized (this) {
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
        // Example: if setToolbarColor(c) and then setTitle("Join") are called before the rebind
        // runs, flags is 2, and one pass sets the title and paints c.
        if (flags != 0) {
            toolbar.setTitle(title);
            // Skips painting when no colour is set. This also avoids unboxing null into
            // setBackgroundColor's int parameter.
            if (toolbarColor != null) {
                toolbar.setBackgroundColor(toolbarColor);
            }
        }
    }
}
