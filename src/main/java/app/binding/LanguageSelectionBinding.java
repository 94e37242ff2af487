/*
 * Binding holder for a language selection row that has a check box and a name label. The static
 * inflate methods build it from R.layout.item_language_selection.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class LanguageSelectionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final DsTextView name;

  protected LanguageSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, DsTextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.name = name;
  }

  /**
   * Convenience overload that passes the default component from DataBindingUtil to the
   * four-argument form.
   */
  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot) {
    return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LanguageSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // Inflates the row into _root, attaches it only if attachToRoot is true, and returns the row's
    // typed binding.
    return ViewDataBinding.<LanguageSelectionBinding>inflateInternal(inflater, R.layout.item_language_selection, _root, attachToRoot, _bindingComponent);
  }
}
