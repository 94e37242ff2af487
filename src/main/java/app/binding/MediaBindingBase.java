/*
 * Abstract binding for the custom-page media item that exposes its MediaView and an inflate entry
 * point. The object returned is whatever binding DataBindingUtil's default component creates for
 * item_custom_page_media, cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_custom_page_media, one media view of a custom page.
 */
public abstract class MediaBindingBase extends ViewDataBinding {
  @NonNull
  public final MediaView mediaView;

  protected MediaBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      MediaView mediaView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaView = mediaView;
  }

  /** Inflates item_custom_page_media with the default binding component. */
  @NonNull
  public static MediaBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through, so when it is true the inflater adds the view to root
    // itself, unlike the view-binding classes above, which add it separately.
    return ViewDataBinding.<MediaBindingBase>inflateInternal(inflater, R.layout.item_custom_page_media, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
