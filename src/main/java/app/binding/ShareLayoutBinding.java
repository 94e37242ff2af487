/*
 * Holds the share screen: an included binding for the shared post at the top, the channel list
 * with its header, edit button and empty-state text, an editor area, the other-sharing row and a
 * progress bar. Each is set once at construction and never replaced. The class declares no
 * variables, so it writes nothing into these views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_share: the shared post on top (included), the channels to share to and the
 * other sharing options.
 */
public abstract class ShareLayoutBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view. The top layout has its own binding, so its views are
   * reached through this object's fields.
   */
  @NonNull
  public final IncludeShareTopBinding shareTop;
  @NonNull
  public final RelativeLayout otherSharingOptions;
  @NonNull
  public final ImageView otherSharingIcons;
  @NonNull
  public final LinearLayout channelsContainer;
  @NonNull
  public final LinearLayout shareTopContainer;
  @NonNull
  public final DsTextView editChannelsButton;
  @NonNull
  public final LinearLayout channelsHeader;
  @NonNull
  public final LinearLayout editorArea;
  @NonNull
  public final DsTextView noChannelsView;
  /**
   * A ProgressBar, which keeps whatever visibility the layout gives it until a caller changes it.
   */
  @NonNull
  public final ProgressBar shareProgress;

  /**
   * shareTop comes first as a binding object, followed by the plain views. The implementing class
   * must build the included binding before calling this constructor, because the field is final
   * and non-null.
   */
  protected ShareLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeShareTopBinding shareTop,
      RelativeLayout otherSharingOptions,
      ImageView otherSharingIcons,
      LinearLayout channelsContainer,
      LinearLayout shareTopContainer,
      DsTextView editChannelsButton,
      LinearLayout channelsHeader,
      LinearLayout editorArea,
      DsTextView noChannelsView,
      ProgressBar shareProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareTop = shareTop;
    this.otherSharingOptions = otherSharingOptions;
    this.otherSharingIcons = otherSharingIcons;
    this.channelsContainer = channelsContainer;
    this.shareTopContainer = shareTopContainer;
    this.editChannelsButton = editChannelsButton;
    this.channelsHeader = channelsHeader;
    this.editorArea = editorArea;
    this.noChannelsView = noChannelsView;
    this.shareProgress = shareProgress;
  }

  /** Inflates fragment_share with the default binding component. */
  @NonNull
  public static ShareLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ShareLayoutBinding>inflateInternal(inflater, R.layout.fragment_share, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
