/*
 * Binds one category row made of a check box and a name. The setters write to the views at once
 * instead of going through the dirty flags. setCategory stores the category and sets the name
 * text, and setFragment installs click listeners that read the stored category when a click
 * happens. The dirty flags only say whether a rebind, which binds nothing, is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_submit_category_list: the views SubmitCategoryListBinding declares, found by their ids.
 */
public class SubmitCategoryListBindingImpl extends SubmitCategoryListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.check_box, 1);
        sViewsWithIds.put(R.id.name_view, 2);
    }
    private long dirtyFlags = -1L;

    public SubmitCategoryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SubmitCategoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (AppCompatTextView) bindings[2]);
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
        // A null category clears the name. No rebind is requested because the text is already set.
        nameView.setText(category == null ? null : category.name);
    }

    /** The box picks or drops the category; the row's name toggles the box. */
    @Override
    public void setFragment(@Nullable SubmitCategoriesFragment fragment) {
        // A null fragment returns early and leaves any listeners from an earlier call in place.
        if (fragment == null) return;
        // The box has already toggled when this listener runs, so isChecked is the new state. The
        // category is read at click time, so a setCategory made after setFragment is still
        // reported, and a click with no category does nothing.
        checkBox.setOnClickListener(v -> {
            if (category != null) fragment.setCategorySelected(category.id, checkBox.isChecked());
        });
        // Tapping anywhere on the row clicks the box, which toggles it and fires the listener
        // above.
        getRoot().setOnClickListener(v -> checkBox.performClick());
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
