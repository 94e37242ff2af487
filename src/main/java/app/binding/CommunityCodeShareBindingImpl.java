/*
 * Maps the four views of the community share layout into binding slots and passes them to
 * CommunityCodeShareBinding. There are no variables and no expressions, so each binding pass only
 * clears the dirty flags. invalidateAll sets those flags and hasPendingBindings reads them, both
 * under the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_community_code_share: the views CommunityCodeShareBinding declares, found by their ids.
 */
public class CommunityCodeShareBindingImpl extends CommunityCodeShareBinding {
    /**
     * The ids map to slots 1 to 4, the indexes the private constructor casts. Slot 0 is not read.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.community_logo, 1);
        sViewsWithIds.put(R.id.community_qr_code, 2);
        sViewsWithIds.put(R.id.share_message, 3);
        sViewsWithIds.put(R.id.share_button, 4);
    }
    private long dirtyFlags = -1L;

    public CommunityCodeShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 5 must exceed the highest slot, which is 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private CommunityCodeShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (DsTextView) bindings[3]
                , (PrimaryButton) bindings[4]);
        // Tags the root with this binding so the library can look it up from the view.
        setRootTag(root);
        // Marks a pass as pending and schedules it, so hasPendingBindings returns true until that
        // pass runs.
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
        // Every id is rejected, since the layout declares no variables.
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
