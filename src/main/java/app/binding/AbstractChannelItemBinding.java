/*
 * Holds the views of one channel row, found once when item_channel is inflated. setChannel,
 * setFragment and setIndex feed the layout's variables, and a concrete subclass implements them.
 * This class keeps a field only for the channel, so the fragment and index live in the subclass.
 * The constructor just stores the views it is given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_channel, one connected sharing channel of the user.
 */
public abstract class AbstractChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox channelCheck;
  @NonNull
  public final ConstraintLayout channelLayout;
  @NonNull
  public final ImageView channelImage;
  @NonNull
  public final DsTextView channelName;
  @NonNull
  public final DsTextView channelProvider;
  @NonNull
  public final DsTextView channelUser;
  /**
   * The channel last passed to setChannel; null until set.
   */
  @Bindable
  protected DsApiUserChannel channel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the layout tracks.
   */
  protected AbstractChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox channelCheck,
      ConstraintLayout channelLayout,
      ImageView channelImage,
      DsTextView channelName,
      DsTextView channelProvider,
      DsTextView channelUser) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelCheck = channelCheck;
    this.channelLayout = channelLayout;
    this.channelImage = channelImage;
    this.channelName = channelName;
    this.channelProvider = channelProvider;
    this.channelUser = channelUser;
  }

  /**
   * A null channel is accepted.
   */
  public abstract void setChannel(@Nullable DsApiUserChannel channel);

  public abstract void setFragment(@Nullable ChannelsFragment fragment);

  public abstract void setIndex(int index);

  /** Inflates item_channel with the default binding component. */
  @NonNull
  public static AbstractChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete binding for item_channel; with attachToRoot true the row is added to
    // root.
    return ViewDataBinding.<AbstractChannelItemBinding>inflateInternal(inflater, R.layout.item_channel, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
