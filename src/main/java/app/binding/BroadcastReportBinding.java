/*
 * Collects the broadcast report layout's recipients list, loading bar and two text views and
 * passes them to the base class; it binds no data variables or observables. The constructor marks
 * everything dirty, and executeBindings only clears the flags, so rebinding changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class BroadcastReportBinding extends BroadcastReportStatsBinding {
    private static final @Nullable
    ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * The ids map to slots 1 to 4 of the five-slot bindings array; slot 0 holds the root
     * FrameLayout.
     */
    private static final @Nullable
    SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.non_global_manager_warning, 1);
        viewIdMap.put(R.id.recipients_total, 2);
        viewIdMap.put(R.id.broadcast_report_recipients_list, 3);
        viewIdMap.put(R.id.lower_stats_loading, 4);
    }

    public BroadcastReportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5,
                includedLayouts, viewIdMap));
    }

    private BroadcastReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the base constructor, not slot order: slot 3 (the recipients list)
        // goes first and slot 1 (the warning text) third.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[3]
                , (ProgressBar) bindings[4]
                , (DsTextView) bindings[1]
                , (DsTextView) bindings[2]
        );
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 1, and
     * executeBindings clears it to 0.
     */
    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 1L;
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
        // Reports any variable id as set without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @NonNull
    private final FrameLayout rootFrame;

}
