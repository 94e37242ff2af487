/*
 * Binds one leaderboard row from a leaderboard user and a view model that supplies avatar image
 * data. The row container is shown only when a user is set, and the rank text reads "#" followed
 * by the formatted rank. The avatar is loaded from the view model's image map for the nested
 * user's id. The setters mark bit 0x1 (user) or 0x2 (view model) and request a rebind, and 0x4
 * stands for a full invalidation. executeBindings snapshots the bits, derives the values and
 * updates only the affected views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;
import viewmodel.LeaderBoardViewModel;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.Map;

public class LeaderboardUserItemBinding extends LeaderboardUserItemBindingBase {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final SparseIntArray sViewIdToIndex;
  static {
    sViewIdToIndex = new SparseIntArray();
    // Username and points are found by id into slots 3 and 4. The container, avatar and rank text
    // come from binding tags in slots 0 to 2.
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.leaderboard_username, 3);
    sViewIdToIndex.put(com.garlevio.enterprise.iamvz.R.id.leaderboard_points, 4);
  }
  private long mDirtyFlags = -1L;

  public LeaderboardUserItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(
      bindingComponent,
      root,
      ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludedLayouts, sViewIdToIndex));
  }

  private LeaderboardUserItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(
      bindingComponent,
      root,
      0,
      (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
      (android.widget.ImageView) bindings[1],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[4],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[2],
      (com.garlevio.dscore.ui.components.DsTextView) bindings[3]);
    this.container.setTag(null);
    this.mboundView1.setTag(null);
    this.rankText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only bit 0x4, which both update masks (0x5 and 0x7) include.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 40 takes the leaderboard user and id 75 the view model, matching the ids the setters
    // notify. Any other id returns false.
    if (40 == variableId) {
      setLeaderboardUser((DsApiLeaderboardUser) variable);
    }
    else if (75 == variableId) {
      setViewModel((LeaderBoardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLeaderboardUser(@Nullable DsApiLeaderboardUser User) {
    this.mUser = User;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(40);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable LeaderBoardViewModel ImageInfoProvider) {
    this.mImageInfoProvider = ImageInfoProvider;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DsApiLeaderboardUser user = mUser;
    String userRankUser1AndroidStringLeaderboardRankFormatUserRank = null;
    LeaderBoardViewModel imageInfoProvider = mImageInfoProvider;
    DsApiUser user1 = null;
    long user1UserId = 0L;
    Map<String, DsApiImageInfo> userImageInfo = null;
    boolean userNotNull = false;
    long userRank = 0L;

    // Mask 0x7 matches any change. The nested 0x5 block recomputes visibility and rank text only
    // when the user changed or on a full invalidation.
    if ((dirtyFlags & 0x7L) != 0) {
      if ((dirtyFlags & 0x5L) != 0) {
        // read user != null
        userNotNull = (user) != (null);
        // With no user the rank stays 0, so the rank text is still built from 0 while the
        // container is hidden.
        if (userNotNull) {
          // read user.rank
          userRank = user.rank;
        }
        // "#" followed by the formatted rank
        userRankUser1AndroidStringLeaderboardRankFormatUserRank = "#" + this.rankText.getResources().getString(
            com.garlevio.enterprise.iamvz.R.string.leaderboard_rank_format, Long.valueOf(userRank));
      }

      if (user != null) {
        // read user.user
        user1 = user.user;
      }
      // The provider is asked for image info even when the user is null. Without a provider the
      // map stays null.
      if (imageInfoProvider != null) {
        userImageInfo = imageInfoProvider.getImageInfo(user);
      }

      // A leaderboard user without a nested user record leaves the id at 0.
      if (user1 != null) {
        // read user.user.id
        user1UserId = user1.id;
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {
      BindingAdapters.setVisible(this.container, userNotNull);
      TextViewBindingAdapter.setText(this.rankText, userRankUser1AndroidStringLeaderboardRankFormatUserRank);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The avatar is rebound on any change because it depends on both the user id and the
      // provider's map. The remaining constant arguments go to setImageUrlFromMap as they are.
      BindingAdapters.setImageUrlFromMap(this.mboundView1, userImageInfo, "drawable/ic_user", null, user1UserId, false, "circle", 0);
    }
  }
  /* flag mapping
      flag 0 (0x1L): user
      flag 1 (0x2L): imageInfoProvider
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
