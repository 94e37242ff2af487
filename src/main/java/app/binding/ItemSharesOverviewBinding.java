/*
 * Binding holder for a shares overview item, with an author-view header binding and a
 * post-statistics footer binding around a label. setShareItem is left to a subclass to take in the
 * schedule type shown.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ItemSharesOverviewBinding extends ViewDataBinding {
  /**
   * Holds the schedule type last given to setShareItem, which can be null.
   */
  @Bindable
  protected ShareScheduleType mShareItem;

  @NonNull
  public final AuthorViewBinding header;

  @NonNull
  public final DsTextView label;

  @NonNull
  public final PostStatisticsBinding footer;

  protected ItemSharesOverviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AuthorViewBinding header, DsTextView label, PostStatisticsBinding footer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.label = label;
    this.footer = footer;
  }

  public abstract void setShareItem(@Nullable ShareScheduleType shareItem);
}
