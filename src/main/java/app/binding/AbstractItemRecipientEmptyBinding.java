/*
 * Holds the single text view of item_recipient_empty, found once when the layout is inflated. It
 * has no layout variables, so callers set the text on the field directly.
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
 * Binding of item_recipient_empty, the text shown when no recipient matches.
 */
public abstract class AbstractItemRecipientEmptyBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView itemRecipientEmptyText;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
   */
  protected AbstractItemRecipientEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView itemRecipientEmptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemRecipientEmptyText = itemRecipientEmptyText;
  }

  /** Inflates item_recipient_empty with the default binding component. */
  @NonNull
  public static AbstractItemRecipientEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root.
    return ViewDataBinding.<AbstractItemRecipientEmptyBinding>inflateInternal(inflater, R.layout.item_recipient_empty, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
