/*
 * Binds the sign-in screen's views, rooted in a NestedScrollView, into final fields without
 * data-binding variables. inflate always inflates detached, attaches to the parent itself when
 * asked, and then calls bind. bind finds each required child by ID and wraps the included footer
 * in a FooterBinding. It then either builds the binding or throws a NullPointerException that
 * names the first missing ID, and getRoot returns the scroll view.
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
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

public final class LoginSignInBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final PrimaryButton signInButton;

  @NonNull
  public final TextInput emailOrUsernameInput;

  @NonNull
  public final TextButton forgotPasswordButton;

  @NonNull
  public final LogoView logoView;

  @NonNull
  public final TextButton newAccountButton;

  @NonNull
  public final TextInput passwordInput;

  @NonNull
  public final DsTextView titleView;

  /**
   * Receives views that bind has already checked; bind is the only caller of this private
   * constructor, so no argument is null here.
   */
  private LoginSignInBinding(@NonNull NestedScrollView rootView, @NonNull FooterBinding footer,
      @NonNull IconButton backButton, @NonNull PrimaryButton signInButton,
      @NonNull TextInput emailOrUsernameInput, @NonNull TextButton forgotPasswordButton,
      @NonNull LogoView logoView, @NonNull TextButton newAccountButton,
      @NonNull TextInput passwordInput, @NonNull DsTextView titleView,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.backButton = backButton;
    this.signInButton = signInButton;
    this.emailOrUsernameInput = emailOrUsernameInput;
    this.forgotPasswordButton = forgotPasswordButton;
    this.logoView = logoView;
    this.newAccountButton = newAccountButton;
    this.passwordInput = passwordInput;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // bind needs that root to find the children.
    View root = inflater.inflate(R.layout.fragment_login_sign_in, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSignInBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the error
    // path below, with id still holding the ID that failed.
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is wrapped by FooterBinding.bind here, before any of the later IDs are
      // looked up.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_button;
      PrimaryButton signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_email_or_username;
      TextInput emailOrUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (emailOrUsernameInput == null) {
        break missingId;
      }

      id = R.id.login_sign_in_forgot_password;
      TextButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_logo;
      LogoView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.login_sign_in_new_account;
      TextButton newAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (newAccountButton == null) {
        break missingId;
      }

      id = R.id.login_sign_in_password;
      TextInput passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.login_sign_in_title;
      DsTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      // The guideline must be present as well, and a layout missing only this view still fails
      // with its ID.
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a NestedScrollView; any other root type throws
      // ClassCastException here once all the lookups have passed.
      return new LoginSignInBinding((NestedScrollView) rootView, binding_footer, backButton,
          signInButton, emailOrUsernameInput, forgotPasswordButton, logoView, newAccountButton,
          passwordInput, titleView, titleGuideline);
    }
    // For example, if login_sign_in_password is absent, id holds R.id.login_sign_in_password and
    // getResourceName yields a name of the form package:id/login_sign_in_password, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
