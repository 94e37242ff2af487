/*
 * Holds typed references to the scroll view and to the bindings of the two included layouts on the
 * custom page screen, and inflates that layout. The data-binding runtime then builds the concrete
 * subclass, which passes the views found in the inflated tree to the protected constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_custom_page_with_links: a scroll view with the quick links and the custom page
 * (both included layouts).
 */
public abstract class CustomPageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final NestedScrollView scrollView;
  @NonNull
  public final CustomPageBaseBinding customPage;
  @NonNull
  public final QuickLinkViewBinding quickLink;

  protected CustomPageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NestedScrollView scrollView,
      CustomPageBaseBinding customPage,
      QuickLinkViewBinding quickLink) {
    // The superclass keeps the binding component, the root view and the count of observed local
    // fields; the view fields are assigned only after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollView = scrollView;
    this.customPage = customPage;
    this.quickLink = quickLink;
  }

  /** Inflates fragment_custom_page_with_links with the default binding component. */
  @NonNull
  public static CustomPageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<CustomPageLayoutBinding>inflateInternal(inflater, R.layout.fragment_custom_page_with_links, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
