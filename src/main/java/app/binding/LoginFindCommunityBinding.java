/*
 * Binds the find-community login screen by looking up each required child view by id and failing
 * fast when one is absent. inflate inflates without attaching, adds the root to the parent only
 * when asked, then passes it to bind. bind checks ten views in a fixed order inside a labelled
 * block. The first missing view breaks out of the block, and its id becomes the error message. The
 * root must itself be a NestedScrollView, because bind casts it.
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
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

public final class LoginFindCommunityBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final IconButton closeButton;

  @NonNull
  public final PrimaryButton findButton;

  @NonNull
  public final TextInput codeOrEmailInput;

  @NonNull
  public final DsTextView descriptionText;

  @NonNull
  public final TextButton linkButton;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final TextButton qrButton;

  @NonNull
  public final DsTextView environmentButton;

  private LoginFindCommunityBinding(@NonNull NestedScrollView rootView,
      @NonNull IconButton closeButton, @NonNull PrimaryButton findButton,
      @NonNull TextInput codeOrEmailInput, @NonNull DsTextView descriptionText,
      @NonNull TextButton linkButton, @NonNull DsTextView titleText, @NonNull FooterBinding footer,
      @NonNull TextButton qrButton, @NonNull DsTextView environmentButton,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.findButton = findButton;
    this.codeOrEmailInput = codeOrEmailInput;
    this.descriptionText = descriptionText;
    this.linkButton = linkButton;
    this.titleText = titleText;
    this.qrButton = qrButton;
    this.environmentButton = environmentButton;
  }

  /**
   * Returns the scroll view that bind received, which is the same view inflate added to the parent
   * when attachToParent was true.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFindCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the view is added exactly once, by the branch below;
    // passing attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_login_find_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFindCommunityBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it still names the view that failed; for
    // example, a missing login_scan_qr_code leaves id at that value for the message below.
    int id;
    missingId: {
      id = R.id.login_back;
      IconButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_button;
      PrimaryButton findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_code_or_email;
      TextInput codeOrEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (codeOrEmailInput == null) {
        break missingId;
      }

      id = R.id.login_find_community_description;
      DsTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.login_find_community_link;
      TextButton linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.login_find_community_title;
      DsTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.login_footer;
      // Looked up as a plain View and then handed to FooterBinding.bind; the constructor receives
      // that result rather than the raw view.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.login_scan_qr_code;
      TextButton qrButton = ViewBindings.findChildViewById(rootView, id);
      if (qrButton == null) {
        break missingId;
      }

      id = R.id.login_switch_environment_button;
      DsTextView environmentButton = ViewBindings.findChildViewById(rootView, id);
      if (environmentButton == null) {
        break missingId;
      }

      id = R.id.login_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the
      // layout root is not a NestedScrollView.
      return new LoginFindCommunityBinding((NestedScrollView) rootView, closeButton, findButton,
          codeOrEmailInput, descriptionText, linkButton, titleText, binding_footer, qrButton,
          environmentButton, titleGuideline);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message names the missing view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
