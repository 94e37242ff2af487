/*
 * Holds the two views of a more-sharing row, an icon and its label, as public final fields set
 * once by the constructor from views a subclass has already found. inflate creates the layout and
 * returns the concrete binding the data binding library makes for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_share_more, one more-sharing option with icon and label.
 */
public abstract class ShareMoreBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView icon;
  @NonNull
  public final DsTextView label;

  protected ShareMoreBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon,
      DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  /** Inflates item_share_more with the default binding component. */
  @NonNull
  public static ShareMoreBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The library picks the subclass from the layout id. With attachToRoot false the new view is
    // not added to root, but a non-null root still supplies its layout parameters.
    return ViewDataBinding.<ShareMoreBindingBase>inflateInternal(inflater, R.layout.item_share_more, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
