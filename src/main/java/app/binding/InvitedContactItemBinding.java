/*
 * Declares the binding for one invited-contact row. It holds typed references to its avatar, name,
 * email and status views and a bindable Contact that the layout can read. inflate supplies the
 * default binding component, and the deprecated form inflates item_invited_contact through
 * inflateInternal. setContact is left abstract, so storing the contact and scheduling a rebind
 * belongs to the concrete subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class InvitedContactItemBinding extends ViewDataBinding {
  @Bindable
  protected Contact contact;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView emailText;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final DsTextView statusText;

  /**
   * Arguments map to fields by position. The first DsTextView becomes nameText, the ImageView
   * becomes avatarImage, and emailText and statusText keep their names. The LinearLayout argument
   * is not kept.
   */
  protected InvitedContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView actionText, LinearLayout actionsContainer, DsTextView emailText,
      ImageView imageAvatar, DsTextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = actionText;
    this.emailText = emailText;
    this.avatarImage = imageAvatar;
    this.statusText = statusText;
  }

  @NonNull
  public static InvitedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static InvitedContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<InvitedContactItemBinding>inflateInternal(inflater, R.layout.item_invited_contact, root, attachToRoot, component);
  }

  /**
   * Accepts null. What a null contact shows depends on the layout's expressions in the subclass.
   */
  public abstract void setContact(@Nullable Contact contact);
}
