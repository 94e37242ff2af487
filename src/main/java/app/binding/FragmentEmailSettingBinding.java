/*
 * Declares the typed view references for the email setting fragment's layout: header, email input
 * with hint, PIN entry, and the save and cancel buttons inside their containers. Subclasses are
 * created through the static inflate methods. Those inflate layout fragment_email_setting and cast
 * the result to this type. The constructor only stores the references it is given, after the base
 * class records the binding component, root and local field count.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.settings.PINView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class FragmentEmailSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final DsTextView emailHintText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final PINView pinEntryView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * _localFieldCount is forwarded to the base class as the number of observable slots the subclass
   * will use.
   */
  protected FragmentEmailSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameRoot, LinearLayout headerLayout, DsTextView titleText,
      LinearLayout emailLayout, DsTextView emailHintText, Button saveButton, EditText emailInput,
      PINView pinEntryView, Button cancelButton, LinearLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameRoot = frameRoot;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.emailLayout = emailLayout;
    this.emailHintText = emailHintText;
    this.saveButton = saveButton;
    this.emailInput = emailInput;
    this.pinEntryView = pinEntryView;
    this.cancelButton = cancelButton;
    this.buttonLayout = buttonLayout;
  }

  @NonNull
  public static FragmentEmailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the app-wide default binding component, which may be null if none was set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it; attachToParent
    // decides whether the inflated root is added to parent.
    return ViewDataBinding.<FragmentEmailSettingBinding>inflateInternal(inflater, R.layout.fragment_email_setting, parent, attachToParent, component);
  }
}
