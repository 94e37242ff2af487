package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

/**
 * Binding of fragment_leaderboard_ranking, the top three of a leaderboard (three included headers).
 */
public abstract class LeaderboardRankingBaseBinding extends ViewDataBinding {
  @Bindable
  protected List<DsApiLeaderboardUser> users;
  @Bindable
  protected Integer currentPage;
  @Bindable
  protected Integer pageCount;

  protected LeaderboardRankingBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUsers(@Nullable List<DsApiLeaderboardUser> users);

  public abstract void setBackgroundColor(@Nullable Integer currentPage);

  public abstract void setTextColor(@Nullable Integer pageCount);

  /** Inflates fragment_leaderboard_ranking with the default binding component. */
  @NonNull
  public static LeaderboardRankingBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<LeaderboardRankingBaseBinding>inflateInternal(inflater, R.layout.fragment_leaderboard_ranking, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
