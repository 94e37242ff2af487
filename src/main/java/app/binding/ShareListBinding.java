/*
 * Declares the binding for a share list screen. It holds the header binding, the toolbar buttons,
 * a select-all checkbox, the title and count texts, and the RecyclerView of shares. It also
 * carries a bindable ShareScheduleType that the layout can read. setShare is abstract, so storing
 * that value and rebinding is left to the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class ShareListBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout actionsContainer;

  /**
   * An included layout's binding, not a plain view, so its own views are reached through its
   * fields.
   */
  @NonNull
  public final PostStatisticsBinding header;

  @NonNull
  public final DsTextView countText;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final RecyclerView shareList;

  @Bindable
  protected ShareScheduleType selectedShare;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final DsApiCheckBox selectCheckBox;

  @NonNull
  public final DsTextView titleText;

  /**
   * Every view argument is stored in the field of the same name, in the order the parameters list
   * them.
   */
  protected ShareListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PostStatisticsBinding header, LinearLayout shareContainer, ImageButton backButton,
      ImageButton moreButton, DsApiCheckBox selectCheckBox, LinearLayout actionsContainer,
      DsTextView titleText, DsTextView countText, RecyclerView shareList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.shareContainer = shareContainer;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.selectCheckBox = selectCheckBox;
    this.actionsContainer = actionsContainer;
    this.titleText = titleText;
    this.countText = countText;
    this.shareList = shareList;
  }

  public abstract void setShare(@Nullable ShareScheduleType share);
}
