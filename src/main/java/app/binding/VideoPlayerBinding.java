/*
 * Holds typed references to the views of a video player screen: the video surface, a loading
 * overlay with animated loading text, progress and icon, and title, subtitle, detail and status
 * texts. It declares no variables and no inflate helpers, so instances come only through a
 * subclass calling the protected constructor.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DotAnimatedTextView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.red5pro.streaming.view.R5VideoView;

public abstract class VideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final DotAnimatedTextView loadingText;

  @NonNull
  public final RelativeLayout overlay;

  @NonNull
  public final DsTextView titleText;

  @NonNull
  public final DsTextView subtitleText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final DsTextView detailText;

  @NonNull
  public final DsTextView statusText;

  @NonNull
  public final R5VideoView videoView;

  /**
   * Every argument except the LinearLayout status container is stored in the field of the same
   * name. The status texts stay reachable, but the container holding them does not.
   */
  protected VideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, DotAnimatedTextView loadingText, RelativeLayout overlay, DsTextView titleText,
      DsTextView subtitleText, ProgressBar progress, LinearLayout status, DsTextView detailText,
      DsTextView statusText, R5VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.loadingText = loadingText;
    this.overlay = overlay;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progress = progress;
    this.detailText = detailText;
    this.statusText = statusText;
    this.videoView = videoView;
  }
}
