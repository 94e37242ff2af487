/*
 * Maps the four views of a message list layout into slots 1 to 4: the container, the RecyclerView,
 * a loading indicator and an empty text. It passes them to ConversationListBinding. The layout has
 * no expressions, so a binding pass only clears the dirty flags that invalidateAll set. Every read
 * and write of those flags takes the same lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of its layout: the views ConversationListBinding declares, found by their ids.
 */
public class ConversationListBindingImpl extends ConversationListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.message_list_container, 1);
        sViewsWithIds.put(R.id.message_list, 2);
        sViewsWithIds.put(R.id.loading_indicator, 3);
        sViewsWithIds.put(R.id.empty_text, 4);
    }
    private long dirtyFlags = -1L;

    public ConversationListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5 leaves room for slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ConversationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (android.widget.ProgressBar) bindings[3]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]);
        setRootTag(root);
        // Schedules the first pass. Until it runs, hasPendingBindings returns true.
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
        // Returns false for every id, so setVariable never reaches setFragment.
        return false;
    }

    /**
     * The fragment is not stored and no pass is scheduled. executeBindings reads nothing from it.
     */
    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.messaging.ConversationMessageListFragment Fragment) {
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
