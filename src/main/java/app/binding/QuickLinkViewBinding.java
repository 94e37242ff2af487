/*
 * Exposes only the QuickLinkView of the quick link layout. There are no bindable variables, so
 * callers drive the view directly after calling inflate.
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

import com.garlevio.android.voicestorm.customviews.QuickLinkView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class QuickLinkViewBinding extends ViewDataBinding {
  @NonNull
  public final QuickLinkView quickLinkView;

  /**
   * The subclass calls this with the views it found; only quickLinkView becomes a field.
   */
  protected QuickLinkViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView quickLinkTitle, LinearLayout quickLinkViewContainer, QuickLinkView quickLinkView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quickLinkView = quickLinkView;
  }

  @NonNull
  public static QuickLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuickLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates view_quick_link; with attachToRoot true, the new view is added to root.
    return ViewDataBinding.<QuickLinkViewBinding>inflateInternal(inflater, R.layout.view_quick_link, root, attachToRoot, component);
  }
}
