/*
 * Abstract data binding for the message bar. It holds the text input, the send and attach buttons,
 * and the attached-post container, title and clear button. MessageBarBindingImpl fills these
 * fields from mapped view slots and implements setFragment: storing a fragment marks the binding
 * dirty and requests a rebind. During the rebind, the input's and buttons' enabled state, the send
 * button's visibility and both click listeners are read from the fragment's observables and
 * methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_message_bar: the message input with attach and send buttons, and the attached
 * post with its clear button.
 */
public abstract class MessageBarBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout attachedPostContainer;
  @NonNull
  public final ImageView clearPostButton;
  @NonNull
  public final AppCompatEditText messageInput;
  @NonNull
  public final DsTextView attachedPostTitle;
  /**
   * In the subclass, clicks on this button are forwarded to the fragment's openSearch.
   */
  @NonNull
  public final ImageView attachButton;
  /**
   * In the subclass, clicks on this button go to the fragment's submitText.
   */
  @NonNull
  public final Button sendButton;
  /**
   * The subclass reads this field in executeBindings. A null fragment disables the input and both
   * buttons and clears their click listeners.
   */
  @Bindable
  protected MessageBarFragment mFragment;

  protected MessageBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout attachedPostContainer,
      ImageView clearPostButton,
      AppCompatEditText messageInput,
      DsTextView attachedPostTitle,
      ImageView attachButton,
      Button sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachedPostContainer = attachedPostContainer;
    this.clearPostButton = clearPostButton;
    this.messageInput = messageInput;
    this.attachedPostTitle = attachedPostTitle;
    this.attachButton = attachButton;
    this.sendButton = sendButton;
  }

  public abstract void setFragment(@Nullable MessageBarFragment fragment);

  /** Inflates fragment_message_bar with the default binding component. */
  @NonNull
  public static MessageBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<MessageBarBinding>inflateInternal(inflater, R.layout.fragment_message_bar, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
