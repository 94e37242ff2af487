/*
 * Holds the views of a subscription category row and a bindable category for a concrete subclass
 * to bind. The static inflate hands layout creation to ViewDataBinding.inflateInternal, which
 * builds that subclass. The subclass's constructor then passes the located views to the protected
 * constructor here. setCategory is left to the subclass, while getCategory returns whatever
 * mCategory holds.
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
 * Binding of item_subscription_category, a sub-category row with its description and subscription
 * button.
 */
public abstract class SubscriptionCategoryBindingBase extends ViewDataBinding {
  @NonNull
  public final View lineTop;
  @NonNull
  public final DsTextView description;
  @NonNull
  public final LinearLayout subCategoryLayout;
  @NonNull
  public final DsTextView categoryName;
  @NonNull
  public final SubscriptionButton subscriptionButton;
  @Bindable
  protected DsApiCategory mCategory;

  protected SubscriptionCategoryBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View lineTop,
      DsTextView description,
      LinearLayout subCategoryLayout,
      DsTextView categoryName,
      SubscriptionButton subscriptionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineTop = lineTop;
    this.description = description;
    this.subCategoryLayout = subCategoryLayout;
    this.categoryName = categoryName;
    this.subscriptionButton = subscriptionButton;
  }

  public abstract void setCategory(@Nullable DsApiCategory category);

  @Nullable
  public DsApiCategory getCategory() {
    return mCategory;
  }

  /** Inflates item_subscription_category with the default binding component. */
  @NonNull
  public static SubscriptionCategoryBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root and attachToRoot false the row comes back detached, as list rows need;
    // getDefaultComponent supplies the globally set binding component, which may be null.
    return ViewDataBinding.<SubscriptionCategoryBindingBase>inflateInternal(inflater, R.layout.item_subscription_category, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
