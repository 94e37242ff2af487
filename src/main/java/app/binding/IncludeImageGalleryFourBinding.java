/*
 * Gives typed access to the four image views of include_image_gallery_four. A concrete subclass
 * finds the views by id and passes them to the protected constructor. inflate creates the tree
 * through the default binding component and returns that subclass for this layout.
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
 * Binding of include_image_gallery_four: four images.
 */
public abstract class IncludeImageGalleryFourBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageOne;
  @NonNull
  public final ImageView imageFour;
  @NonNull
  public final ImageView imageTwo;
  @NonNull
  public final ImageView imageThree;

  /**
   * The parameter order is one, four, two, three rather than counting order. A subclass must
   * follow it exactly, or imageFour and imageTwo receive the wrong views.
   */
  protected IncludeImageGalleryFourBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageOne,
      ImageView imageFour,
      ImageView imageTwo,
      ImageView imageThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageOne = imageOne;
    this.imageFour = imageFour;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
  }

  /** Inflates include_image_gallery_four with the default binding component. */
  @NonNull
  public static IncludeImageGalleryFourBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. attachToRoot decides whether the new tree is added to it.
    return ViewDataBinding.<IncludeImageGalleryFourBinding>inflateInternal(inflater, R.layout.include_image_gallery_four, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
