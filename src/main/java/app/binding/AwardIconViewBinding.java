/*
 * Exposes the icon and badge image views of the award_icon_view layout and inflates that layout
 * through the data binding library's internal inflater.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class AwardIconViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView awardIcon;

  @NonNull
  public final ImageView awardBadge;

  protected AwardIconViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView awardIcon, ImageView awardBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.awardIcon = awardIcon;
    this.awardBadge = awardBadge;
  }

  @NonNull
  public static AwardIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component set on DataBindingUtil, so callers without a
    // component get the same result as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AwardIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root; the binding created for the
    // layout is returned typed as this class.
    return ViewDataBinding.<AwardIconViewBinding>inflateInternal(inflater, R.layout.award_icon_view, root, attachToRoot, component);
  }
}
