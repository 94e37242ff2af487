/*
 * Abstract holder for the views of a discussion header layout, filled in by a subclass through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DiscussionHeaderView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class InternalDiscussionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final DsApiCheckBox firstCheckBox;

  @NonNull
  public final DsApiCheckBox secondCheckBox;

  @NonNull
  public final DsApiCheckBox thirdCheckBox;

  @NonNull
  public final DiscussionHeaderView discussionHeader;

  /**
   * Receives every view of the layout but keeps only the three checkboxes and the discussion
   * header as fields. The titles, rows, divider, spacer and footer label are passed in and not
   * stored.
   */
  protected InternalDiscussionHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DsTextView headerTitle, LinearLayout headerContainer, View headerDivider,
      View headerSpacer, LinearLayout actionRow, LinearLayout checkBoxRow,
      DsApiCheckBox firstCheckBox, DsApiCheckBox secondCheckBox, LinearLayout thirdRow,
      DsApiCheckBox thirdCheckBox, LinearLayout footerRow, DsTextView headerSubtitle,
      DiscussionHeaderView discussionHeader, DsTextView footerLabel) {
    // The local field count is forwarded unchanged to the base binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.discussionHeader = discussionHeader;
  }
}
