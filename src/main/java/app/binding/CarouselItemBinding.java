package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.CarouselView;
import com.garlevio.enterprise.iamvz.R;

public abstract class CarouselItemBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final CarouselView carouselViews;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * Arguments are stored by position, not by parameter name. The first TextView becomes
   * detailText, the second becomes footerText, the third becomes subtitleText and the fourth
   * becomes titleText, so callers must pass views in this order.
   */
  protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, TextView authorText, TextView dateText, TextView titleText,
      TextView titleTimeText, CarouselView carouselViews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.detailText = authorText;
    this.footerText = dateText;
    this.subtitleText = titleText;
    this.titleText = titleTimeText;
    this.carouselViews = carouselViews;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the inflated view is added to root. Otherwise
    // root only supplies layout parameters, or none when it is null.
    return ViewDataBinding.<CarouselItemBinding>inflateInternal(inflater, R.layout.item_custom_page_carousel_view, root, attachToRoot, component);
  }
}
