/*
 * Abstract binding of a layout whose only exposed view is a LinearLayout, passed in by a
 * subclass's constructor and kept as the final field container. The static inflate creates the
 * layout and its binding in one call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_linear_container, a single vertical container.
 */
public abstract class LinearContainerBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  protected LinearContainerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  /** Inflates view_linear_container with the default binding component. */
  @NonNull
  public static LinearContainerBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The default binding component is used, and the view is added to root only when attachToRoot
    // is true.
    return ViewDataBinding.<LinearContainerBindingBase>inflateInternal(inflater, R.layout.view_linear_container, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
