/*
 * Holds the share bar: a ShareView, a points text, a share text with its container, an
 * all-channels button, and for each channel an image button with its own LinearLayout. Every view
 * is a final field set once in the constructor. The binding has no variables, so it changes none
 * of these views itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.feed.ShareView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_share_channels, the share bar with one button per channel.
 */
public abstract class ShareChannelsBindingBase extends ViewDataBinding {
  @NonNull
  public final ShareView shareView;
  @NonNull
  public final ImageButton shareAllButton;
  @NonNull
  public final LinearLayout shareAllContainer;
  @NonNull
  public final LinearLayout shareChannelsContainer;
  @NonNull
  public final ImageButton shareFacebookButton;
  @NonNull
  public final LinearLayout shareFacebookContainer;
  @NonNull
  public final ImageButton shareLinkedinButton;
  @NonNull
  public final LinearLayout shareLinkedinContainer;
  /**
   * sharePoints and shareText are both DsTextView, and nothing here sets their text.
   */
  @NonNull
  public final DsTextView sharePoints;
  @NonNull
  public final DsTextView shareText;
  @NonNull
  public final LinearLayout shareTextContainer;
  @NonNull
  public final ImageButton shareTwitterButton;
  @NonNull
  public final LinearLayout shareTwitterContainer;

  /**
   * Every parameter except shareView shares its type with at least one other: there are four
   * ImageButtons, six LinearLayouts and two DsTextViews. A caller that swaps two of the same type
   * compiles and runs with the wrong view in each field.
   */
  protected ShareChannelsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ShareView shareView,
      ImageButton shareAllButton,
      LinearLayout shareAllContainer,
      LinearLayout shareChannelsContainer,
      ImageButton shareFacebookButton,
      LinearLayout shareFacebookContainer,
      ImageButton shareLinkedinButton,
      LinearLayout shareLinkedinContainer,
      DsTextView sharePoints,
      DsTextView shareText,
      LinearLayout shareTextContainer,
      ImageButton shareTwitterButton,
      LinearLayout shareTwitterContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shareView = shareView;
    this.shareAllButton = shareAllButton;
    this.shareAllContainer = shareAllContainer;
    this.shareChannelsContainer = shareChannelsContainer;
    this.shareFacebookButton = shareFacebookButton;
    this.shareFacebookContainer = shareFacebookContainer;
    this.shareLinkedinButton = shareLinkedinButton;
    this.shareLinkedinContainer = shareLinkedinContainer;
    this.sharePoints = sharePoints;
    this.shareText = shareText;
    this.shareTextContainer = shareTextContainer;
    this.shareTwitterButton = shareTwitterButton;
    this.shareTwitterContainer = shareTwitterContainer;
  }

  /** Inflates view_share_channels with the default binding component. */
  @NonNull
  public static ShareChannelsBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ShareChannelsBindingBase>inflateInternal(inflater, R.layout.view_share_channels, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
