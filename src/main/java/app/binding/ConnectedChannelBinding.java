/*
 * Abstract binding for the share_v8_connected_channel layout, exposing its root layout, channel
 * icon and channel name views; the static inflate methods build the concrete binding through
 * ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ConnectedChannelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final DsTextView channelName;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * The views arrive already resolved from the subclass and are stored as given; the base class
   * receives only the component, the root and the observed-field count.
   */
  protected ConnectedChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView channelIcon, DsTextView channelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.channelIcon = channelIcon;
    this.channelName = channelName;
  }

  @NonNull
  public static ConnectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload uses DataBindingUtil's default component and otherwise delegates to the
    // four-argument version.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConnectedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource decides which binding is created; attachToRoot controls whether the
    // inflated view is added to root, while root is still used for its layout parameters.
    return ViewDataBinding.<ConnectedChannelBinding>inflateInternal(inflater, R.layout.share_v8_connected_channel, root, attachToRoot, component);
  }
}
