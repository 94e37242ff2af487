/*
 * Describes a sub-category row: four views that a subclass locates and hands to the constructor,
 * and a bindable category that setCategory is declared to supply. Screens reach the name,
 * description, subscription button and child container through the public fields. The category is
 * protected, so only the binding reads it when bindings run. inflate returns the concrete binding
 * the library creates for the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_sub_category, a parent category with its subscription button and the rows of
 * its child categories.
 */
public abstract class SubCategoryBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView categoryName;
  @NonNull
  public final DsTextView description;
  @NonNull
  public final SubscriptionButton subscriptionButton;
  @NonNull
  public final LinearLayout childContainer;
  /**
   * Starts as null. Subclasses store the value passed to setCategory here and read it when their
   * bindings run.
   */
  @Bindable
  protected DsApiCategory category;

  protected SubCategoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView categoryName,
      DsTextView description,
      SubscriptionButton subscriptionButton,
      LinearLayout childContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryName = categoryName;
    this.description = description;
    this.subscriptionButton = subscriptionButton;
    this.childContainer = childContainer;
  }

  /**
   * Declared nullable, so implementations must handle a null category.
   */
  public abstract void setCategory(@Nullable DsApiCategory category);

  /** Inflates item_sub_category with the default binding component. */
  @NonNull
  public static SubCategoryBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SubCategoryBindingBase>inflateInternal(inflater, R.layout.item_sub_category, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
