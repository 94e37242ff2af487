/*
 * Exposes the views of the terms dialog: its layout, its title, a CustomWebView for the terms and
 * a dismiss button. It has no bindable variables, so the title, the web content and the button's
 * click handling are left to the code holding the binding. inflate creates dialog_terms through
 * ViewDataBinding.inflateInternal and returns the concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CustomWebView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of dialog_terms: the terms title, the web view showing them and the dismiss button.
 */
public abstract class TermsDialogBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout termsDialogLayout;
  @NonNull
  public final Button dismissButton;
  @NonNull
  public final CustomWebView termsWebView;
  @NonNull
  public final DsTextView titleText;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields it tracks; the
   * four views are stored as given.
   */
  protected TermsDialogBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout termsDialogLayout,
      Button dismissButton,
      CustomWebView termsWebView,
      DsTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.termsDialogLayout = termsDialogLayout;
    this.dismissButton = dismissButton;
    this.termsWebView = termsWebView;
    this.titleText = titleText;
  }

  /** Inflates dialog_terms with the default binding component. */
  @NonNull
  public static TermsDialogBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass for dialog_terms, attached to root only when attachToRoot is
    // true.
    return ViewDataBinding.<TermsDialogBindingBase>inflateInternal(inflater, R.layout.dialog_terms, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
