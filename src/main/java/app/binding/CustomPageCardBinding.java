/*
 * Binding base for the custom page card item. It keeps the title text and the card container
 * frame, and inflates item_custom_page_card_view through a pair of static helpers in which the
 * three-argument form supplies the default binding component.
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

public abstract class CustomPageCardBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.garlevio.dscore.ui.components.DsTextView titleText;

  @NonNull
  public final android.widget.FrameLayout cardContainer;

  /**
   * Both views arrive already found in the inflated layout; the constructor only stores them.
   */
  protected CustomPageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.garlevio.dscore.ui.components.DsTextView titleText,
      android.widget.FrameLayout cardContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cardContainer = cardContainer;
  }

  @NonNull
  public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set with DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instead of LayoutBinderImpl.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static CustomPageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot only matters when root is non-null.
    return ViewDataBinding.<CustomPageCardBinding>inflateInternal(inflater, R.layout.item_custom_page_card_view, root, attachToRoot, component);
  }
}
