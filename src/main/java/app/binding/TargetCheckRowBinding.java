/*
 * Exposes the views of one target row (check box, name, subtitle, container and icon) for a
 * concrete subclass to bind. Three bindable values go with them: a primitive target id, the target
 * overview and a TargetInfoViewModel. inflate creates item_target_info through
 * ViewDataBinding.inflateInternal. The abstract setters setItemId, setTargetInfo and setSelection
 * take parameters named after targetId, overview and targetViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dsapi.v1.type.DsApiTargetInfoOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import viewmodel.TargetInfoViewModel;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_target_info, one selectable target with icon, name and status.
 */
public abstract class TargetCheckRowBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox checkBox;
  @NonNull
  public final AppCompatTextView nameText;
  @NonNull
  public final DsTextView subtitle;
  @NonNull
  public final LinearLayout itemSubmitTitleContainer;
  @NonNull
  public final ImageView iconView;
  /**
   * A primitive long, so it defaults to 0 and cannot be null, unlike the overview and view model
   * beside it.
   */
  @Bindable
  protected long targetId;
  @Bindable
  protected DsApiTargetInfoOverview overview;
  @Bindable
  protected TargetInfoViewModel targetViewModel;

  /**
   * Each view parameter has a distinct type here, so a swapped argument fails to compile rather
   * than filling the wrong field.
   */
  protected TargetCheckRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsApiCheckBox checkBox,
      AppCompatTextView nameText,
      DsTextView subtitle,
      LinearLayout itemSubmitTitleContainer,
      ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.nameText = nameText;
    this.subtitle = subtitle;
    this.itemSubmitTitleContainer = itemSubmitTitleContainer;
    this.iconView = iconView;
  }

  public abstract void setItemId(long targetId);

  /**
   * Accepts null according to the annotation, as does setSelection; setItemId has no null case
   * because it takes a primitive.
   */
  public abstract void setTargetInfo(@Nullable DsApiTargetInfoOverview overview);

  public abstract void setSelection(@Nullable TargetInfoViewModel targetViewModel);

  /** Inflates item_target_info with the default binding component. */
  @NonNull
  public static TargetCheckRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Returns the concrete subclass for item_target_info; the default component comes from
    // DataBindingUtil and may be null.
    return ViewDataBinding.<TargetCheckRowBinding>inflateInternal(inflater, R.layout.item_target_info, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
