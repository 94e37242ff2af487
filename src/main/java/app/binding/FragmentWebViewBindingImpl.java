/*
 * Supplies the concrete binding for fragment_ds_web. mapBindings fills a seven-slot array from the
 * view ids, and the constructor casts slots 1 to 6 into the superclass fields. A single dirty flag
 * marks whether a rebind is pending. The constructor calls invalidateAll, which sets the flag and
 * requests a rebind at once. The layout has no variables or observed fields, so setVariable and
 * onFieldChange always return false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.ProgressIndicator;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_ds_web: the views FragmentWebViewBinding declares, found by their ids.
 */
public class FragmentWebViewBindingImpl extends FragmentWebViewBinding {
    /**
     * The values are slots in the bindings array. Slot 0 is the root, so the six ids take slots 1
     * to 6 and the array length passed below is 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.secure_icon, 2);
        sViewsWithIds.put(R.id.url_text, 3);
        sViewsWithIds.put(R.id.progress_bar_horizontal, 4);
        sViewsWithIds.put(R.id.progress_indicator, 5);
        sViewsWithIds.put(R.id.web_view, 6);
    }
    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor
     * reaches invalidateAll.
     */
    private long dirtyFlags = -1L;

    public FragmentWebViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (ImageView) bindings[2]
                , (DsTextView) bindings[3]
                , (android.widget.ProgressBar) bindings[4]
                , (ProgressIndicator) bindings[5]
                , (WebView) bindings[6]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock before requestRebind, so a pass that runs afterwards
            // sees it.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the all-bits initial value.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused.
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
