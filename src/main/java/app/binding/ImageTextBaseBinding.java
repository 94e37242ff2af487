/*
 * Abstract data binding base whose constructor passes only the binding component, root view and
 * local field count up to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
   protected ImageTextBaseBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView, DsTextView textView) {
      super(bindingComponent, root, localFieldCount);
   }
}
