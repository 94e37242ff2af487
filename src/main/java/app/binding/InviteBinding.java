/*
 * Gives typed access to the fragment_invite views: an image, a button, a constraint Group and two
 * text views. It also holds an InviteFragment reference for binding expressions. A concrete
 * subclass passes the views to the protected constructor and implements setFragment, which is the
 * way mInviteFragment is set from outside. The one-argument inflate builds a tree with no parent
 * by passing null and false to the full inflate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_invite: the invite-contacts button and the app link to share.
 */
public abstract class InviteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageInvite;
  @NonNull
  public final DsButton inviteContactsButton;
  @NonNull
  public final Group shareUrlLayout;
  @NonNull
  public final DsTextView shareAppLinkLabel;
  @NonNull
  public final DsTextView shareUrlText;
  @Bindable
  protected InviteActivity.InviteFragment mInviteFragment;

  /**
   * The constructor does not set mInviteFragment, so it stays null until setFragment is called.
   */
  protected InviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageInvite,
      DsButton inviteContactsButton,
      Group shareUrlLayout,
      DsTextView shareAppLinkLabel,
      DsTextView shareUrlText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageInvite = imageInvite;
    this.inviteContactsButton = inviteContactsButton;
    this.shareUrlLayout = shareUrlLayout;
    this.shareAppLinkLabel = shareAppLinkLabel;
    this.shareUrlText = shareUrlText;
  }

  /**
   * Implemented by the concrete binding, which decides whether a new fragment triggers a rebind.
   */
  public abstract void setFragment(@Nullable InviteActivity.InviteFragment inviteFragment);

  /** Inflates fragment_invite with the default binding component. */
  @NonNull
  public static InviteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<InviteBinding>inflateInternal(inflater, R.layout.fragment_invite, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static InviteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one until it is added to a container.
    return inflate(inflater, null, false);
  }
}
