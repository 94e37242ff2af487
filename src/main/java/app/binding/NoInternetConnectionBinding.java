/*
 * Holds direct references to the views of the no-internet-connection layout. inflate creates the
 * layout without attaching it, attaches it itself when asked, and passes the root to bind. bind
 * looks up each required child and throws with the name of the first one that is absent. Only the
 * footer binding and the try-again button are kept as fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

public final class NoInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FooterBinding footer;

  @NonNull
  public final PrimaryButton nicTryAgain;

  private NoInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FooterBinding footer, @NonNull ImageView nicIcon,
      @NonNull DsTextView nicMessage, @NonNull PrimaryButton nicTryAgain) {
    this.rootView = rootView;
    this.footer = footer;
    this.nicTryAgain = nicTryAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so inflate returns the layout root itself, which
    // is added by hand below and passed to bind.
    View root = inflater.inflate(R.layout.activity_no_internet_connection, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoInternetConnectionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it checks the result, so breaking out of the block leaves id
    // naming the view that was not found.
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // FooterBinding.bind checks the footer's own children before the remaining views are looked
      // up.
      FooterBinding footerBinding = FooterBinding.bind(footer);

      id = R.id.nic_icon;
      ImageView nicIcon = ViewBindings.findChildViewById(rootView, id);
      if (nicIcon == null) {
        break missingId;
      }

      id = R.id.nic_message;
      DsTextView nicMessage = ViewBindings.findChildViewById(rootView, id);
      if (nicMessage == null) {
        break missingId;
      }

      id = R.id.nic_try_again;
      PrimaryButton nicTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (nicTryAgain == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // a ClassCastException.
      return new NoInternetConnectionBinding((ConstraintLayout) rootView, footerBinding, nicIcon,
          nicMessage, nicTryAgain);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
