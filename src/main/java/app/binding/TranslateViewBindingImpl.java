/*
 * Finds the seven views of translate_view by id and hands them to TranslateViewBinding, whose
 * fields hold them. The layout has no binding expressions, so the dirty-flag methods only track
 * whether a pass is pending. The flags start at -1, invalidateAll sets them to 1 and asks for a
 * rebind, and executeBindings resets them to 0. setProgress keeps its value in the inherited
 * progress field without scheduling a pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of translate_view: the views TranslateViewBinding declares, found by their ids.
 */
public class TranslateViewBindingImpl extends TranslateViewBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. The constructor casts
     * slot n to the view type at that position, so moving an id to another index puts the wrong
     * view in a field or throws ClassCastException.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.progress_container, 4);
        sViewsWithIds.put(R.id.subtitle_view, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.action_button, 7);
    }
    private long dirtyFlags = -1L;

    public TranslateViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, one more than the highest index 7 in sViewsWithIds; null means the
        // layout includes no other binding layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private TranslateViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[5]
                , (ProgressBar) bindings[6]
                , (Button) bindings[7]);
        // setRootTag marks the root view so the binding can be found from it later; invalidateAll
        // then schedules the first pass.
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
        // Every variable id is rejected, so progress can be set only through setProgress.
        return false;
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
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
