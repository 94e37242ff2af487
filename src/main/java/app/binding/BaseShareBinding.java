/*
 * Gives typed access to the five views of item_scheduled_share and has no bindable variables, so
 * the caller fills the title, date, channel icons and stats. inflate passes the layout id to
 * ViewDataBinding.inflateInternal with the default component, and the subclass the runtime creates
 * supplies the views to the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_scheduled_share, a scheduled share with its date, channels and stats.
 */
public abstract class BaseShareBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView postTitle;
  @NonNull
  public final DsTextView scheduledDate;
  @NonNull
  public final Button scheduledEdit;
  @NonNull
  public final LinearLayout shareChannelIcons;
  @NonNull
  public final LinearLayout shareStats;

  protected BaseShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView postTitle,
      DsTextView scheduledDate,
      Button scheduledEdit,
      LinearLayout shareChannelIcons,
      LinearLayout shareStats) {
    // The two LinearLayout parameters share a type, so swapping them in the subclass would compile
    // and mix up the channel icons and the stats.
    super(_bindingComponent, _root, _localFieldCount);
    this.postTitle = postTitle;
    this.scheduledDate = scheduledDate;
    this.scheduledEdit = scheduledEdit;
    this.shareChannelIcons = shareChannelIcons;
    this.shareStats = shareStats;
  }

  /** Inflates item_scheduled_share with the default binding component. */
  @NonNull
  public static BaseShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<BaseShareBinding>inflateInternal(inflater, R.layout.item_scheduled_share, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
