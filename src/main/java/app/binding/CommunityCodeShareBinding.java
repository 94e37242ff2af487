/*
 * Holds the four views of a screen that shows a community logo, a QR code image, a message and a
 * share button. The constructor stores each view passed to it. The two inflate methods create the
 * binding through the data binding library, and the shorter one inflates with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_community_code_share: the community logo and QR code with a share button.
 */
public abstract class CommunityCodeShareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView communityLogo;
  @NonNull
  public final ImageView communityQrCode;
  @NonNull
  public final DsTextView shareMessage;
  @NonNull
  public final PrimaryButton shareButton;

  protected CommunityCodeShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView communityLogo,
      ImageView communityQrCode,
      DsTextView shareMessage,
      PrimaryButton shareButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityLogo = communityLogo;
    this.communityQrCode = communityQrCode;
    this.shareMessage = shareMessage;
    this.shareButton = shareButton;
  }

  /** Inflates fragment_community_code_share with the default binding component. */
  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root. False uses root only for layout params.
    return ViewDataBinding.<CommunityCodeShareBinding>inflateInternal(inflater, R.layout.fragment_community_code_share, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommunityCodeShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null root the view is not attached and gets no layout params from a parent, so the
    // layout params declared on the layout's root are not applied here.
    return inflate(inflater, null, false);
  }
}
