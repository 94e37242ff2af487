/*
 * Declares the binding for one top-post row. It holds the thumbnail, title, author, date and an
 * inner ConstraintLayout, plus a bindable DsApiPost for the layout's expressions. Unlike the other
 * inflate helpers, these take no parent: the layout is inflated detached, and the caller is
 * responsible for adding it to a view group. setPost is abstract, so applying the post is done by
 * the subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.PostImageThumbnail;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class TopPostItemBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView authorText;

  @NonNull
  public final DsTextView dateText;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final DsTextView titleText;

  @Bindable
  protected DsApiPost post;

  @NonNull
  public final PostImageThumbnail thumbnail;

  /**
   * Arguments map by position: the PostImageThumbnail becomes thumbnail, the first DsTextView
   * becomes titleText, and the rest keep their names.
   */
  protected TopPostItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PostImageThumbnail pListItemIcon, DsTextView pListItemTitle, DsTextView authorText,
      DsTextView dateText, ConstraintLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnail = pListItemIcon;
    this.titleText = pListItemTitle;
    this.authorText = authorText;
    this.dateText = dateText;
    this.root = root;
  }

  @NonNull
  public static TopPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the view is built with no layout parameters from
    // a parent and is returned unattached.
    return ViewDataBinding.<TopPostItemBinding>inflateInternal(inflater, R.layout.item_top_post, null, false, component);
  }

  public abstract void setPost(@Nullable DsApiPost post);
}
