/*
 * Abstract data-binding base for the submit-category bottom layout. It holds the root
 * LinearLayout, an icon, an action button and a RecyclerView, and declares no variables. The
 * static inflate methods produce the concrete binding for fragment_submit_category_bottom. The
 * three-argument form fills in the default binding component and forwards to the four-argument
 * one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

public abstract class SubmitCategoryBottomBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootLayout;

  protected SubmitCategoryBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ImageView iconView, Button actionButton,
      RecyclerView recyclerView) {
    // The local field count goes straight to the parent class, which sizes its observable-field
    // tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubmitCategoryBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // The layout id tells the library which concrete binding class to instantiate for the inflated
    // view.
    return ViewDataBinding.<SubmitCategoryBottomBinding>inflateInternal(inflater, R.layout.fragment_submit_category_bottom, parent, attachToParent, bindingComponent);
  }
}
