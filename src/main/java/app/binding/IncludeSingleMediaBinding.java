/*
 * Binds a single media item layout made of an item image and a remove image. The media view model
 * and the submit fragment are its two bindable variables. inflate hands include_single_media to
 * the data-binding runtime. The subclass it returns implements the two setters that feed the
 * layout's expressions.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.submit.ManagerSubmitPostFragment;
import com.garlevio.enterprise.iamvz.R;

import viewmodel.SubmitViewModel;

public abstract class IncludeSingleMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  /**
   * Starts null until setMedia is called, so the layout must allow for having no media.
   */
  @Bindable
  protected SubmitViewModel media;

  @Bindable
  protected ManagerSubmitPostFragment fragment;

  @NonNull
  public final ImageView imgRemoveImageImage;

  /**
   * The parameter order differs from the field order: the remove image comes first, then the item
   * image.
   */
  protected IncludeSingleMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgRemoveImageImage, ImageView itemImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgRemoveImageImage = imgRemoveImageImage;
    this.itemImage = itemImage;
  }

  public abstract void setMedia(@Nullable SubmitViewModel media);

  public abstract void setFragment(@Nullable ManagerSubmitPostFragment fragment);

  @NonNull
  public static IncludeSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component so that callers need only the inflater and the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IncludeSingleMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates include_single_media; when attachToRoot is false, the caller attaches the returned
    // root.
    return ViewDataBinding.<IncludeSingleMediaBinding>inflateInternal(inflater, R.layout.include_single_media, root, attachToRoot, component);
  }
}
