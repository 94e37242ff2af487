/*
 * Exposes the single text view of item_text_only and creates that layout through
 * ViewDataBinding.inflateInternal. With no bindable variables, whoever holds the binding sets the
 * text on textView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_text_only, a single text row.
 */
public abstract class TextOnlyBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView textView;

  protected TextOnlyBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /** Inflates item_text_only with the default binding component. */
  @NonNull
  public static TextOnlyBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass; the default component is whatever DataBindingUtil holds
    // globally and may be null.
    return ViewDataBinding.<TextOnlyBindingBase>inflateInternal(inflater, R.layout.item_text_only, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
