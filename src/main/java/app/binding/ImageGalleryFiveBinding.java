/*
 * Gives typed access to include_image_gallery_five: five image views, an overlay view and a text
 * view for an overflow count. A concrete subclass finds these views and passes them to the
 * protected constructor, which stores each one in a final field. inflate builds the tree through
 * the default binding component and returns the subclass instance for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of include_image_gallery_five: five images, the last one under an overlay with the count
 * of further images.
 */
public abstract class ImageGalleryFiveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageFive;
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageFour;
  @NonNull
  public final View overlayView;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final DsTextView overflowText;
  @NonNull
  public final ImageView imageThree;

  /**
   * The parameter order is not the image order (five, one, four, overlay, two, text, three). A
   * subclass must pass each view in exactly this position, or the fields end up holding the wrong
   * views.
   */
  protected ImageGalleryFiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageFive,
      ImageView imageOne,
      ImageView imageFour,
      View overlayView,
      ImageView imageTwo,
      DsTextView overflowText,
      ImageView imageThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageFive = imageFive;
    this.imageOne = imageOne;
    this.imageFour = imageFour;
    this.overlayView = overlayView;
    this.imageTwo = imageTwo;
    this.overflowText = overflowText;
    this.imageThree = imageThree;
  }

  /** Inflates include_image_gallery_five with the default binding component. */
  @NonNull
  public static ImageGalleryFiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. With attachToRoot false, the tree is returned without being added to it.
    return ViewDataBinding.<ImageGalleryFiveBinding>inflateInternal(inflater, R.layout.include_image_gallery_five, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
