/*
 * Gives typed access to the four views of activity_broadcast_popup and has no bindable variables,
 * so callers fill the texts, progress state and button themselves. inflate delegates to
 * ViewDataBinding.inflateInternal with the default component, and the subclass the runtime creates
 * passes the views it found by id into the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of activity_broadcast_popup: a broadcast's headline and message with its call-to-action button.
 */
public abstract class ActivityBroadcastPopupBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView headlineText;
  @NonNull
  public final DsTextView customMessage;
  @NonNull
  public final ProgressBar loadingIndicator;
  @NonNull
  public final Button callToAction;

  protected ActivityBroadcastPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView headlineText,
      DsTextView customMessage,
      ProgressBar loadingIndicator,
      Button callToAction) {
    // The views are taken as given. The subclass decides which inflated view fills each parameter,
    // so its casts must follow this parameter order, and swapping the two DsTextView arguments
    // would still compile.
    super(_bindingComponent, _root, _localFieldCount);
    this.headlineText = headlineText;
    this.customMessage = customMessage;
    this.loadingIndicator = loadingIndicator;
    this.callToAction = callToAction;
  }

  /** Inflates activity_broadcast_popup with the default binding component. */
  @NonNull
  public static ActivityBroadcastPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ActivityBroadcastPopupBinding>inflateInternal(inflater, R.layout.activity_broadcast_popup, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
