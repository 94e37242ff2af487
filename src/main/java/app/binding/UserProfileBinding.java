/*
 * Abstract binding for a user profile layout with three buttons, an avatar image and a name text.
 * It also holds two bindable values: a SessionManager stored as user and a SubmitViewModel stored
 * as profile. Concrete subclasses implement both setters, and the constructor stores the views in
 * order.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.net.SessionManager;
import viewmodel.SubmitViewModel;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class UserProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button positiveButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final DsTextView nameText;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Button tertiaryButton;

  @Bindable
  protected SessionManager mUser;

  @Bindable
  protected SubmitViewModel mProfile;

  /**
   * Views are assigned in parameter order (positive button, avatar, name text, then the secondary
   * and tertiary buttons), so subclasses must pass them in that sequence.
   */
  protected UserProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button positiveButton, ImageView avatarImage, DsTextView nameText,
      Button secondaryButton, Button tertiaryButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  public abstract void setUser(@Nullable SessionManager user);

  public abstract void setProfile(@Nullable SubmitViewModel profile);
}
