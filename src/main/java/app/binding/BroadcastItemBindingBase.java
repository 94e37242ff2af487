/*
 * Declares the views and the bindable variables of the item_broadcast layout. The five abstract
 * setters are left to a subclass. Callers get an instance from one of the two inflate methods,
 * then pass in the fragment, sender, broadcast, sent date and attachment flag. The protected
 * @Bindable fields hold values of those same types for the binding step. The view fields are final
 * and set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

/**
 * Binding of item_broadcast, one sent broadcast: sender, date, headline, priority and whether it
 * has attachments.
 */
public abstract class BroadcastItemBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout broadcastCreatorContainer;
  @NonNull
  public final DsTextView broadcastCreatorName;
  @NonNull
  public final ImageView avatar;
  @NonNull
  public final DsTextView broadcastDate;
  @NonNull
  public final ImageView priorityIcon;
  @NonNull
  public final DsTextView broadcastHeadline;
  @NonNull
  public final LinearLayout rowView;
  @NonNull
  public final DsTextView broadcastAttachedTag;
  @Bindable
  protected ManagerBroadcastFragment mFragment;
  @Bindable
  protected boolean mAttached;
  @Bindable
  protected Date mDate;
  @Bindable
  protected DsApiBroadcastInfo mBroadcastInfo;
  @Bindable
  protected DsApiUserOverview mUserOverview;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields it
   * tracks. The views are assigned in parameter order, so a caller must pass them in exactly the
   * order declared here.
   */
  protected BroadcastItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout broadcastCreatorContainer,
      DsTextView broadcastCreatorName,
      ImageView avatar,
      DsTextView broadcastDate,
      ImageView priorityIcon,
      DsTextView broadcastHeadline,
      LinearLayout rowView,
      DsTextView broadcastAttachedTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcastCreatorContainer = broadcastCreatorContainer;
    this.broadcastCreatorName = broadcastCreatorName;
    this.avatar = avatar;
    this.broadcastDate = broadcastDate;
    this.priorityIcon = priorityIcon;
    this.broadcastHeadline = broadcastHeadline;
    this.rowView = rowView;
    this.broadcastAttachedTag = broadcastAttachedTag;
  }

  public abstract void setFragment(@Nullable ManagerBroadcastFragment fragment);

  public abstract void setHasAttachments(boolean attached);

  public abstract void setSentDate(@Nullable Date date);

  public abstract void setBroadcast(@Nullable DsApiBroadcastInfo broadcastInfo);

  public abstract void setSender(@Nullable DsApiUserOverview userOverview);

  /** Inflates item_broadcast with the default binding component. */
  @NonNull
  public static BroadcastItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates item_broadcast and returns the binding attached to it. The
    // component is whatever DataBindingUtil holds as its global default, which may be null. The
    // view is added to root only when attachToRoot is true.
    return ViewDataBinding.<BroadcastItemBindingBase>inflateInternal(inflater, R.layout.item_broadcast, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BroadcastItemBindingBase inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not turned into layout params until the
    // view is added somewhere else.
    return inflate(inflater, null, false);
  }
}
