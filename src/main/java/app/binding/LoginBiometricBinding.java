/*
 * View binding for the biometric login screen, whose root is a NestedScrollView. inflate builds
 * the layout without attaching it, adds it to the parent if asked, and then calls bind. bind looks
 * up each required child by id in a fixed order and fails at the first one it cannot find. Only
 * the logo and title views are stored as fields; the two guidelines are checked, and the footer is
 * checked and bound, but none of them is kept.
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
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.enterprise.iamvz.R;

public final class LoginBiometricBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final LogoView communityLogo;

  @NonNull
  public final DsTextView communityTitle;

  private LoginBiometricBinding(@NonNull NestedScrollView root, @NonNull Guideline logoGuideline,
      @NonNull Guideline titleGuideline, @NonNull FooterBinding footer,
      @NonNull LogoView communityLogo, @NonNull DsTextView communityTitle) {
    this.root = root;
    this.communityLogo = communityLogo;
    this.communityTitle = communityTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static LoginBiometricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot set to false, so the parent's layout params are applied while the
    // attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_login_biometric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBiometricBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so breaking out of this block leaves id naming the
    // first view that was not found.
    missingId: {
      id = R.id.biometric_logo_guideline;
      Guideline logoGuideline = ViewBindings.findChildViewById(rootView, id);
      if (logoGuideline == null) {
        break missingId;
      }

      id = R.id.biometric_title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer view is handed to FooterBinding.bind before the remaining lookups run.
      FooterBinding binding_footer = FooterBinding.bind(footer);

      id = R.id.login_biometric_community_logo;
      LogoView communityLogo = ViewBindings.findChildViewById(rootView, id);
      if (communityLogo == null) {
        break missingId;
      }

      id = R.id.login_biometric_community_title;
      DsTextView communityTitle = ViewBindings.findChildViewById(rootView, id);
      if (communityTitle == null) {
        break missingId;
      }

      // Casts rootView to NestedScrollView, so bind requires the layout root to be one.
      return new LoginBiometricBinding((NestedScrollView) rootView, logoGuideline, titleGuideline,
          binding_footer, communityLogo, communityTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the error message. For
    // example, a missing footer is reported with the footer id's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
