/*
 * Holds typed references to the views of the fragment_bottom_text_suggestions layout and creates
 * them through the data binding library. The three-argument inflate passes the default binding
 * component to the four-argument form. That form hands the layout id to inflateInternal, which
 * inflates the layout and returns the matching binding instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BottomTextSuggestionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final FrameLayout suggestionsFrame;

  /**
   * The base constructor records the root view and the local field count first. Only the container
   * and the frame are then kept; the DsTextView argument is not stored in a field.
   */
  protected BottomTextSuggestionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout suggestionsContainer, FrameLayout suggestionsFrame, DsTextView beginningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.suggestionsContainer = suggestionsContainer;
    this.suggestionsFrame = suggestionsFrame;
  }

  @NonNull
  public static BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomTextSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BottomTextSuggestionsBinding>inflateInternal(inflater, R.layout.fragment_bottom_text_suggestions, root, attachToRoot, component);
  }
}
