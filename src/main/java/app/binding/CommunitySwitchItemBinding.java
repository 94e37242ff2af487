package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class CommunitySwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView communityImage;

  @NonNull
  public final DsTextView communityName;

  @NonNull
  public final DsTextView communityStatus;

  /**
   * Each argument maps to a field in order: the ImageView to communityImage, the first DsTextView
   * to communityName and the second to communityStatus. Swapping the two text arguments would swap
   * which view shows the name.
   */
  protected CommunitySwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pListItemIcon, DsTextView pListItemTitle, DsTextView drawerCommunityStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityImage = pListItemIcon;
    this.communityName = pListItemTitle;
    this.communityStatus = drawerCommunityStatus;
  }

  @NonNull
  public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CommunitySwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type argument fixes the return type, so no cast is needed by callers.
    return ViewDataBinding.<CommunitySwitchItemBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_switch_community, root, attachToRoot, component);
  }
}
