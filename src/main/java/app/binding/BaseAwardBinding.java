/*
 * Exposes the twelve views of fragment_award_detail as final fields and declares no bindable
 * variables, so the caller sets every text, date and stat after inflation. inflate passes the
 * layout id to ViewDataBinding.inflateInternal with the default component. The data-binding
 * runtime then creates the concrete subclass, which finds the views and calls the protected
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.AwardIconView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_award_detail: an award's icon, title, description, dates and engagement stats.
 */
public abstract class BaseAwardBinding extends ViewDataBinding {
  @NonNull
  public final DsTextView descriptionText;
  @NonNull
  public final DsTextView grantedText;
  @NonNull
  public final DsTextView timeFrameText;
  @NonNull
  public final AwardIconView awardView;
  @NonNull
  public final DsTextView resetText;
  @NonNull
  public final LinearLayout awardStats;
  @NonNull
  public final DsTextView commentsText;
  @NonNull
  public final DsTextView likesText;
  @NonNull
  public final DsTextView sharesText;
  @NonNull
  public final DsTextView titleText;
  @NonNull
  public final DsTextView dateText;
  @NonNull
  public final View lineSeparator;

  protected BaseAwardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DsTextView descriptionText,
      DsTextView grantedText,
      DsTextView timeFrameText,
      AwardIconView awardView,
      DsTextView resetText,
      LinearLayout awardStats,
      DsTextView commentsText,
      DsTextView likesText,
      DsTextView sharesText,
      DsTextView titleText,
      DsTextView dateText,
      View lineSeparator) {
    // Parameters arrive in a fixed order that the subclass's casts must follow. Nine of them share
    // the DsTextView type, so swapping two would compile and put text in the wrong view.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionText = descriptionText;
    this.grantedText = grantedText;
    this.timeFrameText = timeFrameText;
    this.awardView = awardView;
    this.resetText = resetText;
    this.awardStats = awardStats;
    this.commentsText = commentsText;
    this.likesText = likesText;
    this.sharesText = sharesText;
    this.titleText = titleText;
    this.dateText = dateText;
    this.lineSeparator = lineSeparator;
  }

  /** Inflates fragment_award_detail with the default binding component. */
  @NonNull
  public static BaseAwardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the result is added to root. With false and a non-null root, root
    // only lends its layout parameters.
    return ViewDataBinding.<BaseAwardBinding>inflateInternal(inflater, R.layout.fragment_award_detail, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
