/*
 * Holds the views of the account settings screen, found once when fragment_account_settings is
 * inflated. Each setting pairs its text view with a row layout, and the stability monitoring row
 * adds a check box. No layout variables are declared, so callers set text, clicks and the check
 * state on these fields directly. The constructor just stores the views it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_account_settings: one row per account setting (email, password, language,
 * notifications, stability monitoring with its check box).
 */
public abstract class AccountSettingsBinding extends ViewDataBinding {
  /**
   * Email setting text, followed by its row.
   */
  @NonNull
  public final DsTextView emailSetting;
  @NonNull
  public final RelativeLayout emailRow;
  /**
   * Language setting text, followed by its row.
   */
  @NonNull
  public final DsTextView languageSetting;
  @NonNull
  public final RelativeLayout languageRow;
  /**
   * Notifications setting text, followed by its row.
   */
  @NonNull
  public final DsTextView notificationsSetting;
  @NonNull
  public final RelativeLayout notificationsRow;
  /**
   * Password setting text, followed by its row.
   */
  @NonNull
  public final DsTextView passwordSetting;
  @NonNull
  public final RelativeLayout passwordRow;
  /**
   * Stability monitoring text; its check box and row follow.
   */
  @NonNull
  public final DsTextView stabilityMonitoringSetting;
  @NonNull
  public final CheckBox dataDogCheckBox;
  @NonNull
  public final RelativeLayout dataDogRow;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
   */
  protected AccountSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView emailSetting,
      RelativeLayout emailRow,
      DsTextView languageSetting,
      RelativeLayout languageRow,
      DsTextView notificationsSetting,
      RelativeLayout notificationsRow,
      DsTextView passwordSetting,
      RelativeLayout passwordRow,
      DsTextView stabilityMonitoringSetting,
      CheckBox dataDogCheckBox,
      RelativeLayout dataDogRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailSetting = emailSetting;
    this.emailRow = emailRow;
    this.languageSetting = languageSetting;
    this.languageRow = languageRow;
    this.notificationsSetting = notificationsSetting;
    this.notificationsRow = notificationsRow;
    this.passwordSetting = passwordSetting;
    this.passwordRow = passwordRow;
    this.stabilityMonitoringSetting = stabilityMonitoringSetting;
    this.dataDogCheckBox = dataDogCheckBox;
    this.dataDogRow = dataDogRow;
  }

  /** Inflates fragment_account_settings with the default binding component. */
  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete binding for fragment_account_settings; with attachToRoot true the view
    // is added to root.
    return ViewDataBinding.<AccountSettingsBinding>inflateInternal(inflater, R.layout.fragment_account_settings, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
