/*
 * Binds a podium of three included leaderboard header bindings to a list of users and two optional
 * colors. Each setter stores a value, marks one dirty bit and schedules a rebind. executeBindings
 * pushes the users, colors and fixed sizes into the child bindings and then runs each child's
 * bindings in the same pass. invalidateAll, hasPendingBindings and setLifecycleOwner also reach
 * all three children, so the group behaves as a single binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

public class LeaderboardRankingBinding extends LeaderboardUsersBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Includes three copies of the same header layout under the root at slots 1, 2 and 3; slot
        // 0 is the root layout, and no views are looked up by ID.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"leaderboard_header_ranking", "leaderboard_header_ranking", "leaderboard_header_ranking"},
            new int[] {1, 2, 3},
            new int[] {R.layout.leaderboard_header_ranking, R.layout.leaderboard_header_ranking, R.layout.leaderboard_header_ranking});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @Nullable
    private final LeaderboardHeaderRankingBinding firstHeader;
    @Nullable
    private final LeaderboardHeaderRankingBinding secondHeader;
    @Nullable
    private final LeaderboardHeaderRankingBinding thirdHeader;

    public LeaderboardRankingBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LeaderboardRankingBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.firstHeader = (app.binding.LeaderboardHeaderRankingBinding) bindings[1];
        // Registers each included header binding as a child of this binding.
        setContainedBinding(this.firstHeader);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondHeader = (app.binding.LeaderboardHeaderRankingBinding) bindings[2];
        setContainedBinding(this.secondHeader);
        this.thirdHeader = (app.binding.LeaderboardHeaderRankingBinding) bindings[3];
        setContainedBinding(this.thirdHeader);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full refresh here also refreshes every header.
        firstHeader.invalidateAll();
        secondHeader.invalidateAll();
        thirdHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any header counts as pending for the whole group.
        if (firstHeader.hasPendingBindings()) {
            return true;
        }
        if (secondHeader.hasPendingBindings()) {
            return true;
        }
        if (thirdHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // IDs 56, 6 and 67 go to setUsers, setBackgroundColor and setTextColor. Other IDs return
        // false, and a value of the wrong type throws ClassCastException at the cast.
        if (56 == variableId) {
            setUsers((List<com.garlevio.dsapi.v1.type.DsApiLeaderboardUser>) variable);
        }
        else if (6 == variableId) {
            setBackgroundColor((Integer) variable);
        }
        else if (67 == variableId) {
            setTextColor((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUsers(@Nullable List<com.garlevio.dsapi.v1.type.DsApiLeaderboardUser> Users) {
        this.users = Users;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    public void setBackgroundColor(@Nullable Integer BackgroundColor) {
        // The background color is kept in the inherited currentPage field, and executeBindings
        // reads it back from there.
        this.currentPage = BackgroundColor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setTextColor(@Nullable Integer TextColor) {
        // The text color likewise lives in the inherited pageCount field.
        this.pageCount = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstHeader.setLifecycleOwner(lifecycleOwner);
        secondHeader.setLifecycleOwner(lifecycleOwner);
        thirdHeader.setLifecycleOwner(lifecycleOwner);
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
        List<DsApiLeaderboardUser> users = this.users;
        Integer backgroundColor = this.currentPage;
        Integer textColor = this.pageCount;
        boolean backgroundColorNull = true;
        DsApiLeaderboardUser usersGet2 = null;
        int headerBackgroundColor = 0;
        boolean usersNotNull;
        DsApiLeaderboardUser usersGet1;
        DsApiLeaderboardUser usersGet0;
        // 0x9 means users or full invalidation. getFromList returns null for an index the list
        // lacks, so a two-user list fills indexes 0 and 1 and leaves index 2 null.
        if ((dirtyFlags & 0x9L) != 0) {
            usersNotNull = (users) != (null);
            if (users != null) {
                usersGet2 = ViewDataBinding.getFromList(users, 2);
                usersGet1 = ViewDataBinding.getFromList(users, 1);
                usersGet0 = ViewDataBinding.getFromList(users, 0);
            }
            else {
                usersGet0 = null;
                usersGet1 = null;
            }
        }
        else {
            // When the users have not changed these stay null, but they are applied only under the
            // same 0x9 mask.
            usersGet0 = null;
            usersGet1 = null;
            usersNotNull = false;
        }
        long backgroundColorFlags = dirtyFlags & 0xaL;
        if (backgroundColorFlags != 0) {
            if (backgroundColor != null) {
                backgroundColorNull = false;
            }
            if (backgroundColorFlags != 0) {
                dirtyFlags |= backgroundColorNull ? 0x20L : 0x10L;
            }
        }
        else {
            // Forced to false when the color has not changed; it is read only under the same 0xa
            // mask, so this value is never used.
            backgroundColorNull = false;
        }
        long textColorFlags = dirtyFlags & 0xcL;
        long headerBackgroundFlags = 0xaL & dirtyFlags;
        // 0xa means background color or full invalidation. backgroundColorNull guards the unboxing
        // below, so a null color never reaches intValue.
        if (headerBackgroundFlags != 0) {
            // Falls back to the default app bar color when no background color is set
            headerBackgroundColor = backgroundColorNull
                    ? ViewDataBinding.getColorFromResource(getRoot(), R.color.primary_app_bar_bg_light)
                    : backgroundColor.intValue();
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The first header gets users[1], the second gets users[0] and the third gets
            // users[2]. The root's setVisible receives whether the list exists at all.
            this.firstHeader.setUser(usersGet1);
            BindingAdapters.setVisible(this.rootLayout, usersNotNull);
            this.secondHeader.setUser(usersGet0);
            this.thirdHeader.setUser(usersGet2);
        }
        // Fixed values are applied only on a full invalidation: every header gets a ratio of 0.33,
        // the first and third get the header picture size, and the second gets the leader picture
        // size.
        if ((dirtyFlags & 0x8L) != 0) {
            this.firstHeader.setRatio(0.33F);
            this.firstHeader.setScore(getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size));
            this.secondHeader.setRatio(0.33F);
            this.secondHeader.setScore(getRoot().getResources().getDimension(R.dimen.leaderboard_leader_picture_size));
            this.thirdHeader.setRatio(0.33F);
            this.thirdHeader.setScore(getRoot().getResources().getDimension(R.dimen.leaderboard_header_picture_size));
        }
        if (headerBackgroundFlags != 0) {
            // The resolved background color int goes to each header's setRank.
            this.firstHeader.setRank(headerBackgroundColor);
            this.secondHeader.setRank(headerBackgroundColor);
            this.thirdHeader.setRank(headerBackgroundColor);
        }
        if (textColorFlags != 0) {
            // The text color goes through as an Integer, null included, to each header's
            // setPoints.
            this.firstHeader.setPoints(textColor);
            this.secondHeader.setPoints(textColor);
            this.thirdHeader.setPoints(textColor);
        }
        // Runs each header's pending bindings now, in this same pass, instead of waiting for the
        // header's own scheduled rebind.
        executeBindingsOn(firstHeader);
        executeBindingsOn(secondHeader);
        executeBindingsOn(thirdHeader);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): users
        flag 1 (0x2L): backgroundColor
        flag 2 (0x4L): textColor
        flag 3 (0x8L): null
        flag 4 (0x10L): backgroundColor != null
        flag 5 (0x20L): backgroundColor == null
    flag mapping end*/
}
