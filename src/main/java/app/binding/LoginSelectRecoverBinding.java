/*
 * View binding for the login recover-selection layout, whose root is a NestedScrollView. inflate
 * builds the view tree and then hands it to bind. bind looks up each required child by id in a
 * fixed order and wraps the included footer in its own binding. It throws NullPointerException
 * naming the first id it cannot find. Only the root and the two continue buttons are kept as
 * fields; the other views are checked for presence and then dropped.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

public final class LoginSelectRecoverBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PrimaryButton loginSelectRecoverPasswordContinue;

  @NonNull
  public final PrimaryButton loginSelectRecoverUsernameContinue;

  /**
   * Receives every looked-up view so that construction happens only after all of them were found,
   * but stores just three.
   */
  private LoginSelectRecoverBinding(@NonNull NestedScrollView rootView,
      @NonNull FooterBinding loginFooter, @NonNull Guideline loginInputGuideline,
      @NonNull PrimaryButton loginSelectRecoverPasswordContinue,
      @NonNull DsTextView loginSelectRecoverPasswordPrompt,
      @NonNull DsTextView loginSelectRecoverTitle,
      @NonNull PrimaryButton loginSelectRecoverUsernameContinue,
      @NonNull DsTextView loginSelectRecoverUsernamePrompt, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.loginSelectRecoverPasswordContinue = loginSelectRecoverPasswordContinue;
    this.loginSelectRecoverUsernameContinue = loginSelectRecoverUsernameContinue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSelectRecoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout params without adding
    // the view; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_login_select_recover, parent, false);
    // When attachToParent is true, parent must be non-null, because addView on a null parent
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSelectRecoverBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name
    int id;
    // Any break leaves this block and skips the return, reaching the error path below with id
    // still set to the failed lookup.
    missingId: {
      id = R.id.login_footer;
      View loginFooter = ViewBindings.findChildViewById(rootView, id);
      if (loginFooter == null) {
        break missingId;
      }
      // The footer is an included layout, so its root view is wrapped in its own FooterBinding
      // rather than kept as a plain view.
      FooterBinding binding_loginFooter = FooterBinding.bind(loginFooter);

      id = R.id.login_input_guideline;
      Guideline loginInputGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginInputGuideline == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_continue;
      PrimaryButton loginSelectRecoverPasswordContinue = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRecoverPasswordContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_password_prompt;
      DsTextView loginSelectRecoverPasswordPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRecoverPasswordPrompt == null) {
        break missingId;
      }

      id = R.id.login_select_recover_title;
      DsTextView loginSelectRecoverTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRecoverTitle == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_continue;
      PrimaryButton loginSelectRecoverUsernameContinue = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRecoverUsernameContinue == null) {
        break missingId;
      }

      id = R.id.login_select_recover_username_prompt;
      DsTextView loginSelectRecoverUsernamePrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginSelectRecoverUsernamePrompt == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The cast requires the given root to be the layout's NestedScrollView; another view type
      // throws ClassCastException.
      return new LoginSelectRecoverBinding((NestedScrollView) rootView, binding_loginFooter,
          loginInputGuideline, loginSelectRecoverPasswordContinue, loginSelectRecoverPasswordPrompt,
          loginSelectRecoverTitle, loginSelectRecoverUsernameContinue,
          loginSelectRecoverUsernamePrompt, loginTitleGuideline);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a missing
    // title guideline yields a message naming login_title_guideline instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
