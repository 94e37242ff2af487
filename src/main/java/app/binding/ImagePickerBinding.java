/*
 * Binding base for an image picker cell, holding a check box, the image and an overlay image as
 * final fields, and inflating item_image_picker. The three-argument inflate supplies the default
 * binding component and delegates to the four-argument form.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class ImagePickerBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.garlevio.android.voicestorm.customviews.DsApiCheckBox checkBox;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.ImageView overlayImage;

  /**
   * The three views come already found in the inflated layout; this constructor only stores them
   * after ViewDataBinding records the root.
   */
  protected ImagePickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.garlevio.android.voicestorm.customviews.DsApiCheckBox checkBox,
      android.widget.ImageView imageView, android.widget.ImageView overlayImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.overlayImage = overlayImage;
  }

  @NonNull
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The component is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ImagePickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a null root, the view comes back unattached whatever attachToRoot says.
    return ViewDataBinding.<ImagePickerBinding>inflateInternal(inflater, R.layout.item_image_picker, root, attachToRoot, component);
  }
}
