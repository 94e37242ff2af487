/*
 * Binding holder for the award badge layout, built from R.layout.item_award_badge by the static
 * inflate methods. It exposes the title, award icon and description views, and setAward is left to
 * a subclass to bind a user award to them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.garlevio.enterprise.iamvz.R;

public abstract class AwardBadgeBinding extends ViewDataBinding {
  /**
   * Holds the award last given to setAward, which can be null.
   */
  @Bindable
  protected DsApiUserAward mAward;

  @NonNull
  public final TextView title;

  @NonNull
  public final AwardIconView awardIcon;

  @NonNull
  public final TextView description;

  protected AwardBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView item, TextView title, AwardIconView awardIcon, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.awardIcon = awardIcon;
    this.description = description;
  }

  /**
   * Accepts null, so a caller can clear the award shown.
   */
  public abstract void setAward(@Nullable DsApiUserAward award);

  @NonNull
  public static AwardBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil to the four-argument form, so most
    // callers need only this overload.
    return inflate(inflater, _root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AwardBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup _root, boolean attachToRoot, @Nullable Object _bindingComponent) {
    // inflateInternal inflates the award badge layout into _root, attaches it only when
    // attachToRoot is true, and returns it as this binding type.
    return ViewDataBinding.<AwardBadgeBinding>inflateInternal(inflater, R.layout.item_award_badge, _root, attachToRoot, _bindingComponent);
  }
}
