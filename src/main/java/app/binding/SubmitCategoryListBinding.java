/*
 * Wraps the item_submit_category_list row, exposes a CheckBox and a name text view, and declares
 * two bindable variables, a DsApiCategory and a SubmitCategoriesFragment. Values come in only
 * through the abstract setters, which a concrete subclass must implement, while the inflate
 * overloads build the binding from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.SubmitCategoriesFragment;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

public abstract class SubmitCategoryListBinding extends ViewDataBinding {

    // variables
    @Bindable
    protected DsApiCategory category;
    /**
     * Its value arrives through the abstract setFragment, the only declared setter that takes a
     * SubmitCategoriesFragment.
     */
    @Bindable
    protected SubmitCategoriesFragment categories;

    // views
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final AppCompatTextView nameView;

    protected SubmitCategoryListBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , CheckBox checkBox
            , AppCompatTextView nameView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.checkBox = checkBox;
        this.nameView = nameView;
    }

    @NonNull
    public static SubmitCategoryListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SubmitCategoryListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast relies on the layout being a data-binding layout whose binding extends this
        // class.
        return (SubmitCategoryListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_submit_category_list, root, attachToRoot, component);
    }

    /**
     * Null is allowed, so an implementation must handle a row that has no category.
     */
    public abstract void setCategory(@Nullable DsApiCategory category);

    public abstract void setFragment(@Nullable SubmitCategoriesFragment fragment);
}
