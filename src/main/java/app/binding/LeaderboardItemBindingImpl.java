/*
 * Binds one leaderboard table row to a fragment, a leaderboard and a member. Each setter stores
 * its value, sets its own dirty bit, notifies its property ID and schedules a rebind.
 * executeBindings then reads the bits and updates only what changed: the click listener from the
 * fragment, the row tag and rank text from the leaderboard, the subtitle from the member's rank,
 * and the row background on a full invalidation. Bit 0x8 marks a full invalidation and is included
 * in the fragment, member and leaderboard masks, so invalidateAll refreshes those views too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.util.ViewUtils;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardListFragment;
import com.garlevio.dsapi.v1.type.DsApiLeaderboard;
import com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember;

public class LeaderboardItemBindingImpl extends LeaderboardItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only the image is found by ID, in slot 3; the row and both text views in slots 0 to 2
        // are found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.image, 3);
    }
    // views
    @NonNull
    private final android.widget.TableRow rowView;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView rankText;
    @NonNull
    private final com.garlevio.dscore.ui.components.DsTextView subtitleText;
    // listeners
    private LeaderboardClickListener mFragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters;

    public LeaderboardItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LeaderboardItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            );
        this.rowView = (android.widget.TableRow) bindings[0];
        this.rowView.setTag(null);
        this.rankText = (com.garlevio.dscore.ui.components.DsTextView) bindings[1];
        this.rankText.setTag(null);
        this.subtitleText = (com.garlevio.dscore.ui.components.DsTextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, but the 0x9, 0xa and 0xc masks all include it, so every view
                // is refreshed.
                mDirtyFlags = 0x8L;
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
        if (29 == variableId) {
            setFragment((LeaderBoardListFragment) variable);
        }
        else if (42 == variableId) {
            setMember((com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember) variable);
        }
        else if (38 == variableId) {
            setLeaderboard((com.garlevio.dsapi.v1.type.DsApiLeaderboard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable LeaderBoardListFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Each setter marks one bit: fragment 0x1, member 0x2, leaderboard 0x4.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setMember(@Nullable com.garlevio.dsapi.v1.type.DsApiUserLeaderboardMember Member) {
        this.member = Member;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setLeaderboard(@Nullable com.garlevio.dsapi.v1.type.DsApiLeaderboard Leaderboard) {
        this.leaderboard = Leaderboard;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(38);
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
        // The values are read after the flags are cleared, so a setter that runs during this pass
        // sets its bit again and causes another pass.
        LeaderBoardListFragment fragment = this.fragment;
        DsApiUserLeaderboardMember member = this.member;
        DsApiLeaderboard leaderboard = this.leaderboard;
        app.binding.LeaderboardItemBindingImpl.LeaderboardClickListener fragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters = null;
        // 0x9 means fragment or full invalidation. With a null fragment the local listener stays
        // null, and the row's click listener is then cleared below.
        if ((dirtyFlags & 0x9L) != 0) {
            if(fragment != null) {
                if (mFragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters == null) {
                    mFragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters = new LeaderboardClickListener();
                }
                fragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters = mFragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters.setValue(fragment);
            }
        }
        long memberFlags = dirtyFlags & 0xaL;
        boolean memberNull = false;
        // 0xa means member or full invalidation, and the added bit, 0x10 or 0x20, records whether
        // a member is present in this pass.
        if (memberFlags != 0) {
            if (member == null) {
                memberNull = true;
            }
            if (memberFlags != 0) {
                if (memberNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        long leaderboardFlags = dirtyFlags & 0xcL;
        String leaderboardTitle;
        long leaderboardLeaderboardId;
        // 0xc means leaderboard or full invalidation; a null leaderboard gives a null title and an
        // ID of 0.
        if (leaderboardFlags != 0 && leaderboard != null) {
            leaderboardTitle = leaderboard.title;
            leaderboardLeaderboardId = leaderboard.leaderboardId;
        }
        else {
            leaderboardLeaderboardId = 0;
            leaderboardTitle = null;
        }
        // Builds the rank label only when a member is present; for example, rank 3 gives "#3".
        String memberRankString = (dirtyFlags & 0x10L) != 0 ? "#" + (member != null ? member.rank : 0L) : null;
        long rankFlags = dirtyFlags & 0xaL;
        // A null member sets the subtitle to null, so the old rank does not stay on screen.
        String memberRankText = rankFlags != 0 ? (memberNull ? null : memberRankString) : null;
        if ((dirtyFlags & 0x9L) != 0) {
            this.rowView.setOnClickListener(fragmentOnBoardClickAndroidViewViewAndroidViewAndroidDatabindingAdapters);
        }
        if (leaderboardFlags != 0) {
            // The row's tag holds the leaderboard ID as a Long, or 0 when there is no leaderboard.
            this.rowView.setTag(Long.valueOf(leaderboardLeaderboardId));
            // The leaderboard title goes into rankText, and the member's rank goes into
            // subtitleText below.
            TextViewBindingAdapter.setText(this.rankText, leaderboardTitle);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The background from ViewUtils is applied only on a full invalidation.
            ViewBindingAdapter.setBackground(this.rowView, ViewUtils.getItemBackground());
        }
        if (rankFlags != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, memberRankText);
        }
    }
    // Listener Stub Implementations
    public static class LeaderboardClickListener implements android.view.View.OnClickListener{
        private LeaderBoardListFragment value;
        /**
         * Returns null for a null fragment, so the caller installs no listener.
         */
        public LeaderboardClickListener setValue(LeaderBoardListFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked row view to the fragment's onBoardClick.
            this.value.onBoardClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): member
        flag 2 (0x4L): leaderboard
        flag 3 (0x8L): null
        flag 4 (0x10L): member != null
        flag 5 (0x20L): member == null
    flag mapping end*/
}
