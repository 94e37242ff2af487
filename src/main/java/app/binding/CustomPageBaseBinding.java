/*
 * Holds two views of the custom page layout, a LinearLayout parent and a CustomPageView, which the
 * constructor sets once. inflate creates the binding through the data binding library with its
 * default component.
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

import com.garlevio.android.voicestorm.customviews.CustomPageView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_custom_page, the custom page view inside its parent layout.
 */
public abstract class CustomPageBaseBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout customPageParent;
  /**
   * CustomPageBaseBindingImpl fills this from slot 0 and fills customPageParent from slot 1.
   */
  @NonNull
  public final CustomPageView customPageView;

  protected CustomPageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout customPageParent,
      CustomPageView customPageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customPageParent = customPageParent;
    this.customPageView = customPageView;
  }

  /** Inflates view_custom_page with the default binding component. */
  @NonNull
  public static CustomPageBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params.
    return ViewDataBinding.<CustomPageBaseBinding>inflateInternal(inflater, R.layout.view_custom_page, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
