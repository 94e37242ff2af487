/*
 * Binds a sub-category row by mapping four views from the inflated root into slots 1 to 4, passing
 * them to the base class, and showing the category's name once pending bindings run. Its state is
 * a dirty-flag word guarded by the instance lock. invalidateAll and setCategory set bits and
 * request a rebind, and executeBindings reads and clears them before writing the text. setVariable
 * accepts no variable, so the category reaches this binding only through setCategory.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_sub_category: shows the category's name; the description and child rows are
 * filled by the screen.
 */
public class SubCategoryBindingBaseImpl extends SubCategoryBindingBase {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.parent_category_name, 1);
        sViewsWithIds.put(R.id.description, 2);
        sViewsWithIds.put(R.id.subscription_state_parent, 3);
        sViewsWithIds.put(R.id.child_container, 4);
    }
    private long dirtyFlags = -1L;

    public SubCategoryBindingBaseImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 for the root, which is not read here, and one slot for each mapped
        // id. A slot number above 4 in the table would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SubCategoryBindingBaseImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[1]
                , (DsTextView) bindings[2]
                , (SubscriptionButton) bindings[3]
                , (LinearLayout) bindings[4]);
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
        return false;
    }

    @Override
    public void setCategory(@Nullable DsApiCategory category) {
        this.category = category;
        synchronized (this) {
            // ORs the bit rather than assigning, so a pending full rebind is kept: after the
            // constructor's invalidateAll the word is 1, and this call makes it 3.
            dirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Any set bit rebinds the name. A null category sets the text to null.
        if (flags != 0) {
            TextViewBindingAdapter.setText(categoryName, category != null ? category.name : null);
        }
    }
}
