/*
 * Declares the views of item_bookmark_post and two bindable values, the bookmark and the title
 * color. Both are written only through the abstract setters, so a subclass decides how they reach
 * the views. inflate delegates to ViewDataBinding.inflateInternal with the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.dsapi.v1.type.DsApiUserBookmark;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_bookmark_post, one bookmarked post.
 */
public abstract class BookmarkPostBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView arrowIndicator;
  @NonNull
  public final DsTextView titleText;
  @NonNull
  public final LinkButton linkButton;
  @NonNull
  public final LinearLayout mboundView0;
  @NonNull
  public final ImageView postBookmarkImage;
  @Bindable
  protected DsApiUserBookmark mBookmark;
  /**
   * A boxed Integer, so null is a value the subclass must handle.
   */
  @Bindable
  protected Integer mTitleColor;

  protected BookmarkPostBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowIndicator,
      DsTextView titleText,
      LinkButton linkButton,
      LinearLayout mboundView0,
      ImageView postBookmarkImage) {
    // The views are stored as passed. The subclass's casts must follow this parameter order, and
    // the two ImageView parameters could be swapped without a compile error.
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIndicator = arrowIndicator;
    this.titleText = titleText;
    this.linkButton = linkButton;
    this.mboundView0 = mboundView0;
    this.postBookmarkImage = postBookmarkImage;
  }

  public abstract void setBookmark(@Nullable DsApiUserBookmark bookmark);

  public abstract void setTitleColor(@Nullable Integer titleColor);

  /** Inflates item_bookmark_post with the default binding component. */
  @NonNull
  public static BookmarkPostBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater.inflate: true adds the result to root.
    return ViewDataBinding.<BookmarkPostBindingBase>inflateInternal(inflater, R.layout.item_bookmark_post, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
