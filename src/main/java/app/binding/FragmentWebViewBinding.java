/*
 * Gives typed access to the six views of the fragment_ds_web layout, so callers reach them without
 * repeated lookups. inflate builds a new view tree and bind wraps a tree already inflated from the
 * layout. Both go through the default binding component, which returns the concrete subclass for
 * this layout id. That subclass finds the views and hands them to the protected constructor, which
 * stores each one in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.ProgressIndicator;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_ds_web: the page's host with its security icon, the close button, the
 * loading indicators and the web view.
 */
public abstract class FragmentWebViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final ImageView secureIcon;
  @NonNull
  public final DsTextView urlText;
  @NonNull
  public final android.widget.ProgressBar progressBarHorizontal;
  @NonNull
  public final ProgressIndicator progressIndicator;
  @NonNull
  public final WebView webView;

  /**
   * The views must arrive in this parameter order, because each one is stored in the field of the
   * same position. _localFieldCount is the number of observed fields and goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton,
      ImageView secureIcon,
      DsTextView urlText,
      android.widget.ProgressBar progressBarHorizontal,
      ProgressIndicator progressIndicator,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.secureIcon = secureIcon;
    this.urlText = urlText;
    this.progressBarHorizontal = progressBarHorizontal;
    this.progressIndicator = progressIndicator;
    this.webView = webView;
  }

  /** Inflates fragment_ds_web with the default binding component. */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, the new tree is returned without being added to
    // root.
    return ViewDataBinding.<FragmentWebViewBinding>inflateInternal(inflater, R.layout.fragment_ds_web, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  /** Binds a view inflated from fragment_ds_web. */
  public static FragmentWebViewBinding bind(@NonNull View view) {
    // The layout id passed here selects the binding class, so the view must come from
    // fragment_ds_web for the cast to hold.
    return (FragmentWebViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_ds_web);
  }
}
