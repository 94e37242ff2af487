/*
 * Declares the check box and title views of one item_category_select row, plus two bindable
 * variables: the category overview and its selection handler. The two setters are abstract and
 * left to a subclass. Callers inflate an instance, then pass in the overview and the handler.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import viewmodel.CategorySelectHandler;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiCategorySelectOverview;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_category_select, one selectable category with its check box.
 */
public abstract class CategorySelectItemBaseBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;
  @NonNull
  public final AppCompatTextView titleView;
  @Bindable
  protected DsApiCategorySelectOverview overview;
  @Bindable
  protected CategorySelectHandler viewModel;

  /**
   * checkBox and titleView are stored in that order. The count of observed fields goes unchanged
   * to ViewDataBinding.
   */
  protected CategorySelectItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox,
      AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleView = titleView;
  }

  public abstract void setOverview(@Nullable DsApiCategorySelectOverview overview);

  public abstract void setViewModel(@Nullable CategorySelectHandler viewModel);

  /** Inflates item_category_select with the default binding component. */
  @NonNull
  public static CategorySelectItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the global default binding component. The row is attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.<CategorySelectItemBaseBinding>inflateInternal(inflater, R.layout.item_category_select, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
