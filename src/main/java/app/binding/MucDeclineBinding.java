/*
 * Abstract binding for the fragment_muc_decline layout. It holds the web view, decline text and
 * decline button, carries a bindable fragment reference, and inflates the layout through the data
 * binding library. A concrete subclass must implement setFragment.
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

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

public abstract class MucDeclineBinding extends ViewDataBinding {
  @NonNull
  public final CustomWebView webView;

  @NonNull
  public final DsTextView declineText;

  @NonNull
  public final PrimaryButton declineButton;

  /**
   * Stored by the subclass's setFragment and readable there as a protected field.
   */
  @Bindable
  protected MUCActivity.MUCDeclineFragment mFragment;

  protected MucDeclineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomWebView webView, DsTextView declineText, PrimaryButton declineButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.declineText = declineText;
    this.declineButton = declineButton;
  }

  public abstract void setFragment(@Nullable MUCActivity.MUCDeclineFragment fragment);

  @NonNull
  public static MucDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, using the default component from DataBindingUtil, which is
    // null unless one has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MucDeclineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_muc_decline into root, attaches it only when attachToRoot is true, and
    // returns the binding for it.
    return ViewDataBinding.<MucDeclineBinding>inflateInternal(inflater, R.layout.fragment_muc_decline, root, attachToRoot, component);
  }
}
