/*
 * Declares the views of fragment_subscription_categories and a single bindable boolean. The two
 * abstract setters are left to a subclass. Callers obtain an instance through inflate, which
 * delegates to the data binding library, then supply the messages-enabled flag and a category
 * through the setters. The five view references are final and assigned once in the constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_subscription_categories: the category list, its empty state, and the header
 * or the contact-manager link depending on whether messages are enabled.
 */
public abstract class CategoriesBaseBinding extends ViewDataBinding {
  @NonNull
  public final DsButton contactManagerLink;
  @NonNull
  public final DsTextView headerText;
  @NonNull
  public final DsTextView emptyCategoriesLabel;
  @NonNull
  public final LinearLayout emptyView;
  @NonNull
  public final RecyclerView categoryList;
  /**
   * The only stored variable. setCategory has no matching field in this class.
   */
  @Bindable
  protected boolean enabledState;

  /**
   * The views must be passed in the declared order. _localFieldCount goes unchanged to
   * ViewDataBinding as the number of observed fields.
   */
  protected CategoriesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsButton contactManagerLink,
      DsTextView headerText,
      DsTextView emptyCategoriesLabel,
      LinearLayout emptyView,
      RecyclerView categoryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactManagerLink = contactManagerLink;
    this.headerText = headerText;
    this.emptyCategoriesLabel = emptyCategoriesLabel;
    this.emptyView = emptyView;
    this.categoryList = categoryList;
  }

  /**
   * Takes the same name as the stored enabledState field.
   */
  public abstract void setMessagesEnabled(boolean enabledState);

  public abstract void setCategory(@Nullable DsApiCategory category);

  /** Inflates fragment_subscription_categories with the default binding component. */
  @NonNull
  public static CategoriesBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component that DataBindingUtil holds globally. If attachToRoot is
    // true, the view is added to root.
    return ViewDataBinding.<CategoriesBaseBinding>inflateInternal(inflater, R.layout.fragment_subscription_categories, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
