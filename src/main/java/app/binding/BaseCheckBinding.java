/*
 * Declares the check box and label of item_submit_check and one bindable TargetInfoViewModel.
 * Writing the model is left to the abstract setSelection, and inflate delegates to inflateInternal
 * with the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import viewmodel.TargetInfoViewModel;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_submit_check, the "select all" row of the target list; its box follows the
 * selection model's checked state.
 */
public abstract class BaseCheckBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;
  @NonNull
  public final AppCompatTextView itemSubmitName;
  /**
   * The setter for this field is named setSelection, not setModel, so a search for the model's
   * setter needs that name.
   */
  @Bindable
  protected TargetInfoViewModel model;

  protected BaseCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox,
      AppCompatTextView itemSubmitName) {
    // Both views are stored as the subclass found them.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.itemSubmitName = itemSubmitName;
  }

  public abstract void setSelection(@Nullable TargetInfoViewModel model);

  /** Inflates item_submit_check with the default binding component. */
  @NonNull
  public static BaseCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater.inflate: true adds the result to root.
    return ViewDataBinding.<BaseCheckBinding>inflateInternal(inflater, R.layout.item_submit_check, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
