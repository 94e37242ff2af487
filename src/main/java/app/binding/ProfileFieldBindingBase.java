/*
 * Holds the two text views of a profile field row. A subclass sets them once through the protected
 * constructor and never reassigns them, and inflate builds item_profile_field and returns its
 * binding.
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
 * Binding of item_profile_field, one profile field name and value.
 */
public abstract class ProfileFieldBindingBase extends ViewDataBinding {
  @NonNull
  public final DsTextView profileFieldName;
  @NonNull
  public final DsTextView profileFieldValue;

  /**
   * Both views are DsTextView, so passing name and value in swapped order would compile but show
   * them reversed.
   */
  protected ProfileFieldBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView profileFieldName,
      DsTextView profileFieldValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.profileFieldName = profileFieldName;
    this.profileFieldValue = profileFieldValue;
  }

  /** Inflates item_profile_field with the default binding component. */
  @NonNull
  public static ProfileFieldBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new row joins root or root only supplies layout parameters.
    return ViewDataBinding.<ProfileFieldBindingBase>inflateInternal(inflater, R.layout.item_profile_field, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
