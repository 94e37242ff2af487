/*
 * Binding for a layout that holds a scroll view with a single text view inside. It has no
 * variables and copies nothing into the views. The constructor maps two slots, clears the scroll
 * root's tag and schedules one pass. That pass only resets the dirty flags, after which
 * hasPendingBindings reports false until invalidateAll runs again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

public class ComposeTextBinding extends DebugTextBinding  {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slot 1 is the text view found by id. Slot 0 is the scroll root.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.text_view, 1);
    }
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variable is declared, so the id is not checked and the value is not stored.
        return variableSet;
    }

    public ComposeTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private ComposeTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ScrollView) bindings[0],
            (android.widget.TextView) bindings[1]
            );
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, a pass just clears the flags so the binding stops reporting
        // pending work.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
