/*
 * Abstract data-binding base for the login footer layout, with static bind methods that attach a
 * binding to an already inflated footer view. The one-argument bind uses the default binding
 * component. The two-argument form binds against the include_login_footer layout id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class FooterBinding extends ViewDataBinding {
  protected FooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, DsTextView terms) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static FooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FooterBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must come from this layout, since the library picks the concrete binding class from
    // the layout id.
    return ViewDataBinding.<FooterBinding>bind(bindingComponent, view, R.layout.include_login_footer);
  }
}
