/*
 * Abstract binding of a layout with an edit field and a text label. A subclass passes both views
 * in through the constructor, and they are then exposed as final fields. The static inflate
 * creates the layout and its binding in one call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_labeled_edit_text, a label over an edit field.
 */
public abstract class LabeledEditTextBindingBase extends ViewDataBinding {
  @NonNull
  public final EditText editText;
  @NonNull
  public final DsTextView label;

  protected LabeledEditTextBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText,
      DsTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.label = label;
  }

  /** Inflates item_labeled_edit_text with the default binding component. */
  @NonNull
  public static LabeledEditTextBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and builds the binding on its root view, adding that
    // view to root only when attachToRoot is true.
    return ViewDataBinding.<LabeledEditTextBindingBase>inflateInternal(inflater, R.layout.item_labeled_edit_text, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
