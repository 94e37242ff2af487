/*
 * Gives typed access to the views of include_share_top: a ForegroundImageView and two text views.
 * A concrete subclass finds them and passes them to the protected constructor. inflate creates the
 * tree through the default binding component and returns that subclass for this layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of include_share_top, the shared post on top of the share screens: image, title and note.
 */
public abstract class IncludeShareTopBinding extends ViewDataBinding {
  @NonNull
  public final ForegroundImageView postImageView;
  @NonNull
  public final TextView commentsView;
  @NonNull
  public final TextView titleView;

  /**
   * Views must come in this order (image, comments, title). Swapping the two text views would
   * compile yet bind each field to the other view.
   */
  protected IncludeShareTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ForegroundImageView postImageView,
      TextView commentsView,
      TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postImageView = postImageView;
    this.commentsView = commentsView;
    this.titleView = titleView;
  }

  /** Inflates include_share_top with the default binding component. */
  @NonNull
  public static IncludeShareTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root and attachToRoot false, the tree is returned unattached.
    return ViewDataBinding.<IncludeShareTopBinding>inflateInternal(inflater, R.layout.include_share_top, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
