/*
 * Binds one row of a target search list, made of a checkbox, a title and a subtitle. The row is
 * fed by a target overview, the current query string and a selection view model. Rows are created
 * with inflate and then filled through the three setters. The concrete subclass implements those
 * setters so that the layout's expressions re-evaluate.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.enterprise.iamvz.R;

import viewmodel.TargetInfoViewModel;

public abstract class ItemSubmitSearchTargetBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @Bindable
  protected DsApiTargetInfoOverview targetInfo;

  /**
   * The search text bound next to the target; it is null until setQuery is called.
   */
  @Bindable
  protected String query;

  /**
   * Holds the selection state shared with the checkbox expressions; it starts null.
   */
  @Bindable
  protected TargetInfoViewModel selection;

  /**
   * Stores the three row views passed in by the subclass.
   */
  protected ItemSubmitSearchTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview targetInfo);

  public abstract void setQuery(@Nullable String query);

  public abstract void setSelection(@Nullable TargetInfoViewModel selection);

  @NonNull
  public static ItemSubmitSearchTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubmitSearchTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_submit_search_target and returns the binding that the runtime creates for that
    // row layout.
    return ViewDataBinding.<ItemSubmitSearchTargetBinding>inflateInternal(inflater, R.layout.item_submit_search_target, root, attachToRoot, component);
  }
}
