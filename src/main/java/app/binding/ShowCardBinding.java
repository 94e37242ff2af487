/*
 * Abstract binding for the fragment_show_card layout. It exposes the card text and card container
 * and inflates the layout through the data binding library.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ShowCardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView cardText;

  @NonNull
  public final FrameLayout cardContainer;

  protected ShowCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView cardText, FrameLayout cardContainer) {
    // The views arrive already found by the subclass and are stored unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardText = cardText;
    this.cardContainer = cardContainer;
  }

  @NonNull
  public static ShowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the overload below, using DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_show_card under root and attaches it only when attachToRoot is true.
    return ViewDataBinding.<ShowCardBinding>inflateInternal(inflater, R.layout.fragment_show_card, root, attachToRoot, component);
  }
}
