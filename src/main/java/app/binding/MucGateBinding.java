/*
 * Abstract data-binding base for the MUC gate fragment layout. It exposes two buttons, a title and
 * a web view, plus a bindable MUCGateFragment variable that subclasses set through setFragment.
 * Both inflate methods end in inflateInternal with the fragment_muc_gate layout id. The
 * three-argument form supplies the default binding component and delegates to the four-argument
 * one.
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
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.garlevio.enterprise.iamvz.R;

public abstract class MucGateBinding extends ViewDataBinding {
  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final SecondaryButton secondaryButton;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final CustomWebView webView;

  @Bindable
  protected MUCActivity.MUCGateFragment mFragment;

  protected MucGateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PrimaryButton primaryButton, CustomWebView webView, SecondaryButton secondaryButton,
      DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.webView = webView;
    this.secondaryButton = secondaryButton;
    this.titleText = titleText;
  }

  /**
   * Each subclass decides how storing the fragment triggers a rebind of the views.
   */
  public abstract void setFragment(@Nullable MUCActivity.MUCGateFragment fragment);

  @NonNull
  public static MucGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MucGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    // Following LayoutInflater's rules, the parent supplies layout parameters and receives the
    // view only when attachToParent is true.
    return ViewDataBinding.<MucGateBinding>inflateInternal(inflater, R.layout.fragment_muc_gate, parent, attachToParent, bindingComponent);
  }
}
