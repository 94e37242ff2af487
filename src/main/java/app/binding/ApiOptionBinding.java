/*
 * Declares the bindable DsApiOption for include_option_preview and no view fields. The constructor
 * only forwards to ViewDataBinding, and setOption is left to a subclass. inflate hands the layout
 * id to inflateInternal with the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of include_option_preview, a merge layout with an option's image and title.
 */
public abstract class ApiOptionBinding extends ViewDataBinding {
  /**
   * Written only through the subclass's setOption. This class never reads it, and the subclass
   * decides how a null option shows.
   */
  @Bindable
  protected DsApiOption option;

  protected ApiOptionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOption(@Nullable DsApiOption option);

  /** Inflates include_option_preview with the default binding component. */
  @NonNull
  public static ApiOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ApiOptionBinding>inflateInternal(inflater, R.layout.include_option_preview, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
