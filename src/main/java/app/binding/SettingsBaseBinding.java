/*
 * Gathers the views of the debug settings screen and stores each in a final field at construction:
 * switches with their labels and dividers, the auth host field, the sphere options row, the crash
 * and observe controls, and the section titles. A SettingsViewModel can be attached through
 * setViewModel, whose body the implementing class supplies. The field that holds it is marked
 * @Bindable for the data-binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import settings.SettingsViewModel;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_debug_settings: debug switches, the auth host field, the sphere options and
 * the log controls.
 */
public abstract class SettingsBaseBinding extends ViewDataBinding {
  /**
   * Each switch is paired with its label, and two of them also with a divider. The fields keep the
   * types the layout declares, so a divider is a plain View.
   */
  @NonNull
  public final View allowInvalidSslDivider;
  @NonNull
  public final DsTextView allowInvalidSslLabel;
  @NonNull
  public final SwitchCompat allowInvalidSslSwitch;
  @NonNull
  public final DsTextView authHostTitle;
  /**
   * An EditText, so its content is text the user can edit. This class reads nothing from it.
   */
  @NonNull
  public final EditText authHostEditText;
  @NonNull
  public final SwitchCompat disableCopyPasteSwitch;
  @NonNull
  public final DsTextView disableCopyPasteLabel;
  @NonNull
  public final SwitchCompat enableBoxerEmailSwitch;
  @NonNull
  public final View enableBoxerEmailDivider;
  @NonNull
  public final DsTextView enableBoxerEmailLabel;
  /**
   * forceCrash and observeButton are DsTextView, not Button, so any click behaviour has to come
   * from a listener set on them.
   */
  @NonNull
  public final DsTextView forceCrash;
  @NonNull
  public final DsTextView countText;
  @NonNull
  public final DsTextView observeButton;
  @NonNull
  public final LinearLayout optionsContainer;
  /**
   * A HorizontalScrollView allows only one direct child, so anything shown in it has to be grouped
   * under a single view.
   */
  @NonNull
  public final HorizontalScrollView sphereContainerScroll;
  @NonNull
  public final DsTextView titleDiagnostics;
  @NonNull
  public final DsTextView titleEnvironment;
  @NonNull
  public final DsTextView titleSettings;
  /**
   * The declared input of this binding. It stays null until setViewModel is called.
   */
  @Bindable
  protected SettingsViewModel viewModel;

  /**
   * Parameters arrive in the same order as the fields are declared. The implementing class must
   * pass each found view in exactly this order, because several parameters share a type and a swap
   * would not be caught by any cast.
   */
  protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View allowInvalidSslDivider,
      DsTextView allowInvalidSslLabel,
      SwitchCompat allowInvalidSslSwitch,
      DsTextView authHostTitle,
      EditText authHostEditText,
      SwitchCompat disableCopyPasteSwitch,
      DsTextView disableCopyPasteLabel,
      SwitchCompat enableBoxerEmailSwitch,
      View enableBoxerEmailDivider,
      DsTextView enableBoxerEmailLabel,
      DsTextView forceCrash,
      DsTextView countText,
      DsTextView observeButton,
      LinearLayout optionsContainer,
      HorizontalScrollView sphereContainerScroll,
      DsTextView titleDiagnostics,
      DsTextView titleEnvironment,
      DsTextView titleSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allowInvalidSslDivider = allowInvalidSslDivider;
    this.allowInvalidSslLabel = allowInvalidSslLabel;
    this.allowInvalidSslSwitch = allowInvalidSslSwitch;
    this.authHostTitle = authHostTitle;
    this.authHostEditText = authHostEditText;
    this.disableCopyPasteSwitch = disableCopyPasteSwitch;
    this.disableCopyPasteLabel = disableCopyPasteLabel;
    this.enableBoxerEmailSwitch = enableBoxerEmailSwitch;
    this.enableBoxerEmailDivider = enableBoxerEmailDivider;
    this.enableBoxerEmailLabel = enableBoxerEmailLabel;
    this.forceCrash = forceCrash;
    this.countText = countText;
    this.observeButton = observeButton;
    this.optionsContainer = optionsContainer;
    this.sphereContainerScroll = sphereContainerScroll;
    this.titleDiagnostics = titleDiagnostics;
    this.titleEnvironment = titleEnvironment;
    this.titleSettings = titleSettings;
  }

  public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

  /** Inflates fragment_debug_settings with the default binding component. */
  @NonNull
  public static SettingsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SettingsBaseBinding>inflateInternal(inflater, R.layout.fragment_debug_settings, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
