/*
 * Gives typed access to the one text view of a single-text row, stored by the constructor from the
 * view a subclass passes in, and offers two ways to inflate that layout into a binding.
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
 * Binding of item_custom_link_text, a single text row.
 */
public abstract class SimpleRowBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView text;

  protected SimpleRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /** Inflates item_custom_link_text with the default binding component. */
  @NonNull
  public static SimpleRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SimpleRowBinding>inflateInternal(inflater, R.layout.item_custom_link_text, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SimpleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and false, the row is not attached and its root's layout_ attributes have no
    // parent to build layout parameters from, so the caller adds it to a container later.
    return inflate(inflater, null, false);
  }
}
