/*
 * Declares the toolbar of the registration header and two inputs for it, a title string and a
 * colour, whose setters the implementing class fills in. The colour is a boxed Integer, and the
 * implementation treats null as leaving the toolbar's background unchanged.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_registration_header, a toolbar showing the title in the toolbar colour.
 */
public abstract class RegistrationHeaderBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;
  /**
   * The implementation reads both values on every rebind, so setting either one reapplies both.
   */
  @Bindable
  protected String title;
  @Bindable
  protected Integer toolbarColor;

  protected RegistrationHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setTitle(@Nullable String title);

  /**
   * Expects a resolved colour value, not a resource id, because the implementation passes it
   * straight to setBackgroundColor.
   */
  public abstract void setToolbarColor(@Nullable Integer toolbarColor);

  /** Inflates view_registration_header with the default binding component. */
  @NonNull
  public static RegistrationHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RegistrationHeaderBinding>inflateInternal(inflater, R.layout.view_registration_header, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
