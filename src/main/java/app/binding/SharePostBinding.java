/*
 * Finds the share post layout's views, passes five of them to the base class and keeps the root
 * FrameLayout and an inner LinearLayout itself. The only binding work sets that LinearLayout's
 * background from ViewUtils.getItemBackground(). This happens only when invalidateAll has set bit
 * 0x1, as the constructor does.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import app.util.ViewUtils;

public class SharePostBinding extends BaseShareBinding {
    private static final @Nullable
    ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The ids fill slots 2 to 6. Slot 0 is the root, and slot 1 is the background layout, which is
     * not in this map.
     */
    private static final @Nullable
    SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.share_channel_icons, 2);
        viewIdMap.put(R.id.post_title, 3);
        viewIdMap.put(R.id.share_stats, 4);
        viewIdMap.put(R.id.scheduled_date, 5);
        viewIdMap.put(R.id.scheduled_edit, 6);
    }

    public SharePostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includedLayouts, viewIdMap));
    }

    private SharePostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, starting with slot 3 (the post title)
        // rather than slot 2.
        super(bindingComponent, root, 0
                , (DsTextView) bindings[3]
                , (DsTextView) bindings[5]
                , (Button) bindings[6]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.backgroundLayout = (LinearLayout) bindings[1];
        this.backgroundLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stays nonzero from construction until the first executeBindings, so hasPendingBindings
     * reports true until then.
     */
    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id as set without storing it.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        if ((pendingFlags & 0x1L) != 0) {
            // The background is fetched again on each full invalidate, not only once at
            // construction.
            ViewBindingAdapter.setBackground(this.backgroundLayout, ViewUtils.getItemBackground());
        }
    }

    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final LinearLayout backgroundLayout;

}
