/*
 * Holds typed references to the views of the share_v8_selected_channel layout and inflates it
 * through the data binding library. A concrete subclass passes in every view. The class declares
 * no variables and no binding logic of its own.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ShareSelectedChannelBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView channelAvatar;

  @NonNull
  public final ImageView authRequiredLabel;

  @NonNull
  public final DsTextView extraChannelsCount;

  @NonNull
  public final LinearLayout channelIcons;

  @NonNull
  public final EditText shareTextInput;

  @NonNull
  public final TwitterCharProgressView charCounter;

  @NonNull
  public final DsTextView suggestionButton;

  /**
   * Stores each view unchanged in its final field. _localFieldCount sizes the superclass's
   * observed-field table.
   */
  protected ShareSelectedChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView channelAvatar, ImageView authRequiredLabel, DsTextView extraChannelsCount,
      LinearLayout channelIcons, EditText shareTextInput,
      TwitterCharProgressView charCounter, DsTextView suggestionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.channelAvatar = channelAvatar;
    this.authRequiredLabel = authRequiredLabel;
    this.extraChannelsCount = extraChannelsCount;
    this.channelIcons = channelIcons;
    this.shareTextInput = shareTextInput;
    this.charCounter = charCounter;
    this.suggestionButton = suggestionButton;
  }

  @NonNull
  public static ShareSelectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates share_v8_selected_channel under root, attaching only when attachToRoot is true.
   * component may be null.
   */
  @Deprecated
  @NonNull
  public static ShareSelectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ShareSelectedChannelBinding>inflateInternal(inflater, R.layout.share_v8_selected_channel, root, attachToRoot, component);
  }
}
