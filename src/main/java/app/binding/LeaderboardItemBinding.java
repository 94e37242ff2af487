/*
 * Declares the binding for one leaderboard row, carrying three bindable values the layout can
 * read: the hosting list fragment, the leaderboard and the member. No view fields are exposed.
 * inflate uses the default binding component and builds item_all_leaderboard through
 * inflateInternal. The three setters are abstract, so storing each value and requesting a rebind
 * is left to the subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;
import com.garlevio.enterprise.iamvz.R;

public abstract class LeaderboardItemBinding extends ViewDataBinding {
  @Bindable
  protected LeaderBoardListFragment fragment;

  @Bindable
  protected DsApiLeaderboard leaderboard;

  @Bindable
  protected DsApiUserLeaderboardMember member;

  /**
   * Only the root and field count reach the base class; the ImageView argument is not stored.
   */
  protected LeaderboardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageAll) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LeaderboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LeaderboardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LeaderboardItemBinding>inflateInternal(inflater, R.layout.item_all_leaderboard, root, attachToRoot, component);
  }

  /**
   * Each setter accepts null. The fragment, leaderboard and member are set independently, so the
   * layout may see any of them null.
   */
  public abstract void setFragment(@Nullable LeaderBoardListFragment fragment);

  public abstract void setLeaderboard(@Nullable DsApiLeaderboard leaderboard);

  public abstract void setMember(@Nullable DsApiUserLeaderboardMember member);
}
