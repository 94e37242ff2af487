/*
 * Gives typed access to the views of the channels screen layout and holds the fragment that the
 * layout's expressions refer to. Callers obtain an instance through the static inflate methods,
 * which pass the layout id to the data-binding runtime. The concrete subclass that comes back
 * implements setChannelsFragment, which supplies the fragment to the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.ChannelsFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ChannelsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout container;

  @Bindable
  protected ChannelsFragment channelsFragment;

  /**
   * The subclass calls this with the views it located; only button, checkBox and container are
   * kept for callers.
   */
  protected ChannelsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView channelsCount, LinearLayout container, FrameLayout empty, ScrollView scrollView,
      FrameLayout progress, CheckBox checkBox, Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.checkBox = checkBox;
    this.button = button;
  }

  public abstract void setChannelsFragment(@Nullable ChannelsFragment channelsFragment);

  @NonNull
  public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default binding component, so callers do not need one of their
    // own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_channels and returns the binding the runtime creates for it; with
    // attachToRoot true the new view is also added to root.
    return ViewDataBinding.<ChannelsFragmentBinding>inflateInternal(inflater, R.layout.fragment_channels, root, attachToRoot, component);
  }
}
