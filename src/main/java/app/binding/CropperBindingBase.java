/*
 * Wraps the inflated image crop layout and looks up its five child views by id, once, in the
 * constructor. Unlike the data binding classes, it keeps no dirty state and runs no binding pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlevio.android.voicestorm.crop.CropImageView;
import com.garlevio.android.voicestorm.crop.CropOverlayView;
import com.garlevio.enterprise.iamvz.R;

/**
 * View binding for the image cropper (fragment_image_crop): the square frame with the picture and
 * the crop overlay, and the preview of the cropped picture.
 */
public final class CropperBindingBase implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout cropperFrame;

  @NonNull
  public final CropImageView cropperImage;

  @NonNull
  public final CropOverlayView cropperOverlay;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final ImageView previewImage;

  private CropperBindingBase(@NonNull LinearLayout root) {
    this.root = root;
    // findViewById returns null for an id the layout lacks, so the layout must contain all five
    // ids for these fields to hold views.
    this.cropperFrame = root.findViewById(R.id.cropper_frame);
    this.cropperImage = root.findViewById(R.id.cropper_image);
    this.cropperOverlay = root.findViewById(R.id.cropper_overlay);
    this.previewFrame = root.findViewById(R.id.preview_frame);
    this.previewImage = root.findViewById(R.id.preview_image);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CropperBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false, so its layout params are applied without
    // adding the view yet.
    View view = inflater.inflate(R.layout.fragment_image_crop, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(view);
    }
    // The layout's root must be a LinearLayout for this cast to succeed.
    return new CropperBindingBase((LinearLayout) view);
  }
}
