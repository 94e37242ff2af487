/*
 * Declares the views of the change-password form as final fields, set once in the constructor.
 * There are three password rows, for the current, new and repeated password. Each row has an edit
 * field, a label and a clear button, and the current and new rows also have a divider. Below them
 * come a requirements text, an error layout with its text, and a progress bar. The class has no
 * bindable variables and no setters, so callers read and change these views directly after
 * inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_change_password: current, new and repeated password fields with their clear
 * buttons, the error line and the progress bar.
 */
public abstract class ChangePasswordBindingBase extends ViewDataBinding {
  /**
   * Each row groups its parts by prefix: current, new and verify. The verify row has no divider
   * field.
   */
  @NonNull
  public final Button currentPwdClear;
  @NonNull
  public final View currentPwdDivider;
  @NonNull
  public final EditText currentPwdEdit;
  @NonNull
  public final DsTextView currentPwdLabel;
  @NonNull
  public final LinearLayout errorLayout;
  @NonNull
  public final DsTextView errorText;
  @NonNull
  public final Button newPwdClear;
  @NonNull
  public final View newPwdDivider;
  @NonNull
  public final EditText newPwdEdit;
  @NonNull
  public final DsTextView newPwdLabel;
  @NonNull
  public final DsTextView newPwdRequirements;
  @NonNull
  public final ProgressBar progress;
  @NonNull
  public final Button verifyPwdClear;
  @NonNull
  public final EditText verifyPwdEdit;
  @NonNull
  public final DsTextView verifyPwdLabel;

  /**
   * All fifteen views are passed by position. Two neighbours of the same type, such as newPwdLabel
   * and newPwdRequirements, would be silently swapped if their order changed.
   */
  protected ChangePasswordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      Button currentPwdClear,
      View currentPwdDivider,
      EditText currentPwdEdit,
      DsTextView currentPwdLabel,
      LinearLayout errorLayout,
      DsTextView errorText,
      Button newPwdClear,
      View newPwdDivider,
      EditText newPwdEdit,
      DsTextView newPwdLabel,
      DsTextView newPwdRequirements,
      ProgressBar progress,
      Button verifyPwdClear,
      EditText verifyPwdEdit,
      DsTextView verifyPwdLabel) {
    // _localFieldCount is passed unchanged to ViewDataBinding as the count of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPwdClear = currentPwdClear;
    this.currentPwdDivider = currentPwdDivider;
    this.currentPwdEdit = currentPwdEdit;
    this.currentPwdLabel = currentPwdLabel;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.newPwdClear = newPwdClear;
    this.newPwdDivider = newPwdDivider;
    this.newPwdEdit = newPwdEdit;
    this.newPwdLabel = newPwdLabel;
    this.newPwdRequirements = newPwdRequirements;
    this.progress = progress;
    this.verifyPwdClear = verifyPwdClear;
    this.verifyPwdEdit = verifyPwdEdit;
    this.verifyPwdLabel = verifyPwdLabel;
  }

  /** Inflates fragment_change_password with the default binding component. */
  @NonNull
  public static ChangePasswordBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates fragment_change_password with the global default component. The form is attached to
    // root only when attachToRoot is true.
    return ViewDataBinding.<ChangePasswordBindingBase>inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
