/*
 * Holds typed references to the views of the broadcast compose layout, plus a bindable fragment
 * variable. A concrete subclass supplies every view to the constructor and implements setFragment.
 * Callers get an instance through inflate, which names the fragment_broadcast_compose layout
 * resource and hands inflation to the data binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BroadcastComposeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final ImageView attachImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText descriptionInput;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final DsTextView hintText;

  @NonNull
  public final SwitchCompat scheduleSwitch;

  @NonNull
  public final LinearLayout scheduleLayout;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final ImageButton emojiButton;

  @NonNull
  public final ImageButton sendButton;

  @Bindable
  protected BroadcastComposeFragment mFragment;

  /**
   * Stores each view reference unchanged in its final field. _localFieldCount goes to
   * ViewDataBinding, where it sizes the table the binding uses to watch observable fields.
   */
  protected BroadcastComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, LinearLayout optionsLayout, ImageView attachImage,
      RelativeLayout headerLayout, ImageButton cameraButton, EditText titleInput,
      EditText descriptionInput, DsTextView countText, DsTextView hintText, SwitchCompat scheduleSwitch,
      LinearLayout scheduleLayout, ImageButton attachButton, ImageButton emojiButton,
      ImageButton sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.optionsLayout = optionsLayout;
    this.attachImage = attachImage;
    this.headerLayout = headerLayout;
    this.cameraButton = cameraButton;
    this.titleInput = titleInput;
    this.descriptionInput = descriptionInput;
    this.countText = countText;
    this.hintText = hintText;
    this.scheduleSwitch = scheduleSwitch;
    this.scheduleLayout = scheduleLayout;
    this.attachButton = attachButton;
    this.emojiButton = emojiButton;
    this.sendButton = sendButton;
  }

  /**
   * Forwards to the four-argument overload with DataBindingUtil.getDefaultComponent(), so any
   * app-wide binding component set on DataBindingUtil applies to this layout.
   */
  @NonNull
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates fragment_broadcast_compose under root, attaching it only when
   * attachToRoot is true, and returns the binding built for that layout. component may be null.
   */
  @Deprecated
  @NonNull
  public static BroadcastComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BroadcastComposeBinding>inflateInternal(inflater, R.layout.fragment_broadcast_compose, root, attachToRoot, component);
  }

  /**
   * Concrete subclasses store the fragment and schedule a rebind, so layout expressions that read
   * it are refreshed.
   */
  public abstract void setFragment(@Nullable BroadcastComposeFragment fragment);
}
