/*
 * Finds and holds the views of the login method-choice screen, whose root is a NestedScrollView.
 * inflate builds the layout without attaching it, attaches it by hand when asked, and passes the
 * root to bind. bind looks up each required child by id in a fixed order and wraps the footer in a
 * FooterBinding. If a child is missing, it fails with a NullPointerException naming the first id
 * it could not find.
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
import com.garlevio.dscore.ui.components.SecondaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.enterprise.iamvz.R;

public final class LoginChooseMethodBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final IconButton backButton;

  @NonNull
  public final LogoView logoView;

  @NonNull
  public final PrimaryButton primaryButton;

  @NonNull
  public final SecondaryButton secondaryButton;

  @NonNull
  public final TextButton createAccountLink;

  @NonNull
  public final DsTextView titleText;

  private LoginChooseMethodBinding(@NonNull NestedScrollView rootView, @NonNull FooterBinding footer,
      @NonNull IconButton backButton, @NonNull LogoView logoView, @NonNull DsTextView titleText,
      @NonNull TextButton createAccountLink, @NonNull PrimaryButton primaryButton,
      @NonNull SecondaryButton secondaryButton, @NonNull Guideline loginTitleGuideline) {
    this.rootView = rootView;
    this.footer = footer;
    this.backButton = backButton;
    this.logoView = logoView;
    this.titleText = titleText;
    this.createAccountLink = createAccountLink;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginChooseMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned view is the layout's own
    // root, which bind needs. Attaching happens on the next line, and only when requested.
    View root = inflater.inflate(R.layout.fragment_login_choose_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChooseMethodBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so the error names the missing one
    int id;
    // The labeled block acts as an early exit: any missing view breaks out to the error below with
    // id still holding that lookup. Example: if both the logo and the title are absent, the logo
    // is looked up first, so the message names the logo's id.
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer's own views are bound through FooterBinding before the remaining lookups run.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.login_back;
      IconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.login_choose_method_logo;
      LogoView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.login_choose_method_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_create_account_link;
      TextButton createAccountLink = ViewBindings.findChildViewById(rootView, id);
      if (createAccountLink == null) {
        break missingId;
      }

      id = R.id.login_primary_button;
      PrimaryButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.login_secondary_button;
      SecondaryButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline loginTitleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleGuideline == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView. Any other root type throws
      // ClassCastException here.
      return new LoginChooseMethodBinding((NestedScrollView) rootView, binding_footer, backButton,
          logoView, titleText, createAccountLink, primaryButton, secondaryButton,
          loginTitleGuideline);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
