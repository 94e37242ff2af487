/*
 * Holds the scroll container and text view of the debug text layout and inflates
 * fragment_debug_text through the data binding library. A concrete subclass supplies both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class DebugTextBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final TextView logText;

  /**
   * Keeps both view references unchanged. _localFieldCount sizes the superclass's observed-field
   * table.
   */
  protected DebugTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView scrollRoot, TextView logText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scrollRoot = scrollRoot;
    this.logText = logText;
  }

  @NonNull
  public static DebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_debug_text under root, attaching only when attachToRoot is true. component
   * may be null.
   */
  @Deprecated
  @NonNull
  public static DebugTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DebugTextBinding>inflateInternal(inflater, R.layout.fragment_debug_text, root, attachToRoot, component);
  }
}
