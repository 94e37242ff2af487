/*
 * Abstract data-binding holder for a layout that shows a post. It keeps typed references to the
 * avatar, author name, like and comment icons, timestamp and message views, and leaves it to a
 * subclass, through setPost, to take in the post that those views display.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiPost;

public abstract class ActivityLiveStreamWaitingRoomBinding extends ViewDataBinding {
  /**
   * Holds the post last given to setPost. It can be null, because setPost accepts null.
   */
  @Bindable
  protected DsApiPost mPost;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView message;

  protected ActivityLiveStreamWaitingRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, TextView authorName, ImageView likeIcon, ImageView commentIcon,
      LinearLayout linearLayout3, TextView timestamp, TextView message) {
    // The superclass is built first from the root view and the count of observed local fields,
    // before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.authorName = authorName;
    this.likeIcon = likeIcon;
    this.commentIcon = commentIcon;
    this.timestamp = timestamp;
    this.message = message;
  }

  public abstract void setPost(@Nullable DsApiPost post);
}
