/*
 * Declares three bindable values for a paged leaderboard list: the current page, the page count
 * and the list of users. It exposes no views and no setters.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;

import java.util.List;

public abstract class LeaderboardUsersBinding extends ViewDataBinding {
  @Bindable
  protected Integer currentPage;

  @Bindable
  protected Integer pageCount;

  @Bindable
  protected List<DsApiLeaderboardUser> users;

  /**
   * Passes only the component, root and field count to the base class.
   */
  protected LeaderboardUsersBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
