/*
 * Holds the bindable values for a leaderboard ranking header: points, rank, score, ratio and a
 * leaderboard user. It exposes no view fields and has no inflate helper of its own.
 */
package app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

import viewmodel.LeaderBoardViewModel;

public abstract class LeaderboardHeaderRankingBinding extends ViewDataBinding {
  /**
   * Points and rank are boxed Integers, so they can be null, while the float fields score and
   * ratio default to 0.
   */
  @Bindable
  protected Integer points;

  @Bindable
  protected Integer rank;

  @Bindable
  protected float score;

  @Bindable
  protected LeaderBoardViewModel profile;

  @Bindable
  protected DsApiLeaderboardUser user;

  @Bindable
  protected float ratio;

  protected LeaderboardHeaderRankingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPoints(@Nullable Integer points);

  public abstract void setRank(@Nullable Integer rank);

  public abstract void setScore(float score);

  public abstract void setRatio(float ratio);

  public abstract void setUser(@Nullable DsApiLeaderboardUser user);
}
