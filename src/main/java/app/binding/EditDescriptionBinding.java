/*
 * Exposes the single EditText of the description editor and inflates that layout, letting the
 * data-binding runtime create the concrete subclass that finds the field by id.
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

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_edit_description, the post description editor.
 */
public abstract class EditDescriptionBinding extends ViewDataBinding {
  @NonNull
  public final EditText description;

  protected EditDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText description) {
    // _localFieldCount is the number of observable fields the subclass watches; the shown subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
  }

  /** Inflates fragment_edit_description with the default binding component. */
  @NonNull
  public static EditDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<EditDescriptionBinding>inflateInternal(inflater, R.layout.fragment_edit_description, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
