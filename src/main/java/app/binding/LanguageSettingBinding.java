/*
 * Binding base for the language setting screen. It exposes the header text, the language list
 * layout, the footer text and the outer container as final fields, and inflates
 * fragment_language_setting through a pair of static helpers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class LanguageSettingBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView headerText;

  @NonNull
  public final android.widget.LinearLayout languageList;

  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView footerText;

  @NonNull
  public final android.widget.LinearLayout container;

  /**
   * Views are passed in the order header, list, footer, container and stored as received, so a
   * subclass must pass them in that order.
   */
  protected LanguageSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.garlevio.dscore.ui.components.DsTextView headerText,
      android.widget.LinearLayout languageList,
      com.garlevio.dscore.ui.components.DsTextView footerText,
      android.widget.LinearLayout container) {
    // Runs first so ViewDataBinding has the root and the local field count before the fields are
    // set.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.languageList = languageList;
    this.footerText = footerText;
    this.container = container;
  }

  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LanguageSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root means the view is created without a parent and attachToRoot is ignored.
    return ViewDataBinding.<LanguageSettingBinding>inflateInternal(inflater, R.layout.fragment_language_setting, root, attachToRoot, component);
  }
}
