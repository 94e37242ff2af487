/*
 * Finds the award detail layout's views and hands them to the base class; it has no data variables
 * and no observed fields. The public constructor collects the views into an array by id. The
 * private one casts each slot to its view type and marks the binding dirty. executeBindings only
 * clears that mark, so a later rebind changes no view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class AwardDetailBinding extends BaseAwardBinding {
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is kept for the root, so
     * the 12 ids plus the root give the 13 slots passed to mapBindings.
     */
    private static final @Nullable SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.award_reset_date, 1);
        viewIdMap.put(R.id.award_icon_view, 2);
        viewIdMap.put(R.id.award_title, 3);
        viewIdMap.put(R.id.award_description, 4);
        viewIdMap.put(R.id.award_earned, 5);
        viewIdMap.put(R.id.awarded_date, 6);
        viewIdMap.put(R.id.line_separator, 7);
        viewIdMap.put(R.id.award_extras, 8);
        viewIdMap.put(R.id.award_stats, 9);
        viewIdMap.put(R.id.award_stats_share, 10);
        viewIdMap.put(R.id.award_stats_like, 11);
        viewIdMap.put(R.id.award_stats_comment, 12);
    }
    @NonNull
    private final android.widget.ScrollView scrollRoot;

    public AwardDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13,
             includedLayouts, viewIdMap));
    }
    /**
     * The cast order follows the base constructor's parameter list, not slot order; slot 4
     * (award_description) comes first. Swapping two entries of the same view type would still
     * compile but would bind the wrong views.
     */
    private AwardDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[11]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
            , (android.view.View) bindings[7]
        );
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        // Clears the root's plain tag; setRootTag then links the root view back to this binding.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x1; any
     * nonzero value means a rebind is pending.
     */
    private long pendingFlags = -1L;

    @Override
    protected void executeBindings()
    {
        synchronized (this) {
            // There is nothing to bind, so executing only clears the mark that hasPendingBindings
            // checks.
            pendingFlags = 0L;
        }
    }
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                // Accepts any variable id and reports it as set, but stores nothing, since this
                // binding keeps no variables.
                return true;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no field change is ever
        // handled.
        return false;
    }

}
