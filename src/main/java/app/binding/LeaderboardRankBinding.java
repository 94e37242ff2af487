/*
 * Abstract base for a layout with a LinearLayout root, two text views, a RecyclerView and a
 * SwipeRefreshLayout, plus one bindable variable typed as
 * LeaderBoardRankFragment.LeaderBoardUserAdapter. Subclasses pass the views into the constructor
 * and must implement setViewModel. getViewModel returns the stored field. Inflation goes through
 * inflateInternal with R.layout.fragment_leaderboard, using DataBindingUtil's default component
 * unless the caller gives one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class LeaderboardRankBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final DsTextView rankTitle;

  @NonNull
  public final DsTextView rankSubtitle;

  @NonNull
  public final RecyclerView rankList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @Bindable
  protected LeaderBoardRankFragment.LeaderBoardUserAdapter mViewModel;

  protected LeaderboardRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, DsTextView rankTitle, DsTextView rankSubtitle, RecyclerView rankList,
      SwipeRefreshLayout refreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.rankTitle = rankTitle;
    this.rankSubtitle = rankSubtitle;
    this.rankList = rankList;
    this.refreshLayout = refreshLayout;
  }

  /**
   * The concrete binding implements this and is where mViewModel gets written; nothing in this
   * class assigns it.
   */
  public abstract void setViewModel(@Nullable LeaderBoardRankFragment.LeaderBoardUserAdapter viewModel);

  @Nullable
  public LeaderBoardRankFragment.LeaderBoardUserAdapter getViewModel() {
    // Returns null until setViewModel has stored a value.
    return mViewModel;
  }

  @NonNull
  public static LeaderboardRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LeaderboardRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LeaderboardRankBinding>inflateInternal(inflater, R.layout.fragment_leaderboard, root, attachToRoot, component);
  }
}
