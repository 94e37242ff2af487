/*
 * Binds the compliance gate layout to four views and one fragment variable. The public constructor
 * maps the root's view tree into five slots, the root plus four ids, and passes the typed views to
 * the superclass. The private constructor then clears the root's tag, tags the root and schedules
 * a first bind. setFragment and setVariable store the fragment and set a dirty bit, and
 * executeBindings only clears the bits, so nothing from the fragment is written into a view.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for the compliance gate layout: its views found by id, and the fragment variable,
 * which binds nothing (the fragment sets the buttons' listeners).
 */
public class MucGateBindingImpl extends MucGateBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * take slots 1 to 4, and the private constructor's casts read those same indexes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.primary_button, 1);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.web_view, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.secondary_button, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.title_text, 4);
    }
    /**
     * Bit 0x1 marks a fragment change and bit 0x2 a full invalidation. Any non-zero value,
     * including the initial -1, makes hasPendingBindings report a pending bind.
     */
    private long dirtyFlags = -1L;

    public MucGateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MucGateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.PrimaryButton) bindings[1]
            , (com.garlevio.android.voicestorm.customviews.CustomWebView) bindings[2]
            , (com.garlevio.dscore.ui.components.SecondaryButton) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the variable id 29 is accepted. Any other id returns false, so the caller can tell
        // the variable was not bound here.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.MUCActivity.MUCGateFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
