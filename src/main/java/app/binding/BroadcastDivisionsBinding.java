/*
 * Declares the base binding for the broadcast division-selection layout. It keeps final references
 * to the header text, the divisions view and the prompt text, plus a bindable fragment that
 * concrete subclasses store through setFragment. Callers get an instance from inflate, which hands
 * the fragment_broadcast_select_divisions layout to data-binding inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.BroadcastSelectDivisionFragment;
import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BroadcastDivisionsBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView headerText;

  @NonNull
  public final DivisionsView divisionsView;

  @NonNull
  public final DsTextView promptText;

  /**
   * Protected so the subclass's setFragment can store it, and marked bindable so expressions in
   * the layout can read it.
   */
  @Bindable
  protected BroadcastSelectDivisionFragment mFragment;

  protected BroadcastDivisionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView headerText, DivisionsView divisionsView, DsTextView promptText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.divisionsView = divisionsView;
    this.promptText = promptText;
  }

  public abstract void setFragment(@Nullable BroadcastSelectDivisionFragment fragment);

  @NonNull
  public static BroadcastDivisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the process-wide default binding component, so
    // both overloads inflate the same layout the same way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BroadcastDivisionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BroadcastDivisionsBinding>inflateInternal(inflater, R.layout.fragment_broadcast_select_divisions, root, attachToRoot, component);
  }
}
