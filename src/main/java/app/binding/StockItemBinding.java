/*
 * Exposes a stock row's symbol, price, price-change and extra text views and its ConstraintLayout
 * root through the base binding. No variables are bound, so every binding pass only clears the
 * dirty flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class StockItemBinding extends StockItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The four text views are located by id in slots 1 to 4; slot 0, the tagged root, becomes
        // stockItemLayout.
        sViewsWithIds.put(R.id.stock_symbol, 1);
        sViewsWithIds.put(R.id.stock_price, 2);
        sViewsWithIds.put(R.id.extra_text, 3);
        sViewsWithIds.put(R.id.stock_price_change, 4);
    }

    public StockItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StockItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the order extra_text, stock_price, stock_price_change, stock_symbol,
        // root, not by slot number.
        super(bindingComponent, root, 0
            , (DsTextView) bindings[3]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[4]
            , (DsTextView) bindings[1]
            , (ConstraintLayout) bindings[0]
            );
        this.stockItemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit that only schedules a pass.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the id and value and always reports them as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written here; the pass just resets the flags to zero.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag; bit 0 is set by invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
