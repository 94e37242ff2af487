/*
 * Exposes the two buttons of the recovery-sent screen, sign-in and back, as final fields set once
 * at construction. The binding declares no variables, so nothing in it changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_login_recover_sent, shown after a recovery mail was sent.
 */
public abstract class RecoverSentBinding extends ViewDataBinding {
  @NonNull
  public final PrimaryButton signInButton;
  @NonNull
  public final TextButton backButton;

  /**
   * _localFieldCount is the number of observable fields the library tracks for this binding, and
   * the implementation passes 0. The two buttons arrive already found by id.
   */
  protected RecoverSentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PrimaryButton signInButton,
      TextButton backButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.signInButton = signInButton;
    this.backButton = backButton;
  }

  /** Inflates fragment_login_recover_sent with the default binding component. */
  @NonNull
  public static RecoverSentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<RecoverSentBinding>inflateInternal(inflater, R.layout.fragment_login_recover_sent, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
