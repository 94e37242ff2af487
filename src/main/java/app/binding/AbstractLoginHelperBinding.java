/*
 * Holds the frame of view_login_helper, found once when the layout is inflated, and declares two
 * layout variables: a count and a message. A concrete subclass implements their setters; this
 * class stores no value for either.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_login_helper, the frame holding the login help message.
 */
public abstract class AbstractLoginHelperBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout loginHelperContainer;

  protected AbstractLoginHelperBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout loginHelperContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginHelperContainer = loginHelperContainer;
  }

  /**
   * Accepts null.
   */
  public abstract void setCount(@Nullable Integer count);

  public abstract void setMessage(@Nullable String message);

  /** Inflates view_login_helper with the default binding component. */
  @NonNull
  public static AbstractLoginHelperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root.
    return ViewDataBinding.<AbstractLoginHelperBinding>inflateInternal(inflater, R.layout.view_login_helper, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
