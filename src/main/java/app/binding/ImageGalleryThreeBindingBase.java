/*
 * Gives typed access to the three image views of include_image_gallery_three. A concrete subclass
 * finds them and passes them to the protected constructor. inflate creates the tree through the
 * default binding component and returns the subclass chosen for this layout id.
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

import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of include_image_gallery_three: three images.
 */
public abstract class ImageGalleryThreeBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final ImageView imageThree;

  /**
   * Views are stored in the order given (one, two, three). _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ImageGalleryThreeBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageOne,
      ImageView imageTwo,
      ImageView imageThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
  }

  /** Inflates include_image_gallery_three with the default binding component. */
  @NonNull
  public static ImageGalleryThreeBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root and attachToRoot false, the tree is returned unattached.
    return ViewDataBinding.<ImageGalleryThreeBindingBase>inflateInternal(inflater, R.layout.include_image_gallery_three, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
