/*
 * Abstract binding for one leaderboard row. A subclass passes in the container, an image view, and
 * text views for points, rank and name, which are kept as final fields. Two bindable values, the
 * user and an image-info view model, are read through getters and written through abstract setters
 * that a subclass implements. The static inflate creates the layout and binding together.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import viewmodel.LeaderBoardViewModel;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of item_leaderboard_user, one ranked user: rank, avatar, name and points.
 */
public abstract class LeaderboardUserItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final ImageView mboundView1;
  @NonNull
  public final DsTextView points;
  @NonNull
  public final DsTextView rankText;
  @NonNull
  public final DsTextView userName;
  /**
   * Returned by getLeaderboardUser; the subclass fills it through setLeaderboardUser, so the field
   * and accessor names differ.
   */
  @Bindable
  protected DsApiLeaderboardUser mUser;
  /**
   * Returned by getViewModel; a subclass fills it through setViewModel.
   */
  @Bindable
  protected LeaderBoardViewModel mImageInfoProvider;

  protected LeaderboardUserItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container,
      ImageView mboundView1,
      DsTextView points,
      DsTextView rankText,
      DsTextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.mboundView1 = mboundView1;
    this.points = points;
    this.rankText = rankText;
    this.userName = userName;
  }

  @Nullable
  public DsApiLeaderboardUser getLeaderboardUser() {
    return mUser;
  }

  @Nullable
  public LeaderBoardViewModel getViewModel() {
    return mImageInfoProvider;
  }

  public abstract void setLeaderboardUser(@Nullable DsApiLeaderboardUser user);

  public abstract void setViewModel(@Nullable LeaderBoardViewModel imageInfoProvider);

  /** Inflates item_leaderboard_user with the default binding component. */
  @NonNull
  public static LeaderboardUserItemBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates item_leaderboard_user and builds its binding; the view joins root
    // only when attachToRoot is true.
    return ViewDataBinding.<LeaderboardUserItemBindingBase>inflateInternal(inflater, R.layout.item_leaderboard_user, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
