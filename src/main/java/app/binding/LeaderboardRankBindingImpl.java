/*
 * Binds a ranking screen layout: the root and four views found by id are handed to the superclass
 * as container, title, subtitle, list and refresh layout. Its only value, a user adapter, bypasses
 * the dirty flags and is put on the list as soon as setViewModel is called. The flags, set by
 * invalidateAll and cleared by executeBindings, only report whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garlevio.android.voicestorm.leaderboard.LeaderBoardRankFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_leaderboard: the views LeaderboardRankBinding declares, found by their ids.
 */
public class LeaderboardRankBindingImpl extends LeaderboardRankBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rank_title, 1);
        sViewsWithIds.put(R.id.rank_subtitle, 2);
        sViewsWithIds.put(R.id.rank_list, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
    }
    private long dirtyFlags = -1L;

    public LeaderboardRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root in 0 and the four mapped views in 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private LeaderboardRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, cast to LinearLayout, so the layout's root must be that type.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (DsTextView) bindings[1]
                , (DsTextView) bindings[2]
                , (RecyclerView) bindings[3]
                , (SwipeRefreshLayout) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable ids are accepted; the adapter is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(@Nullable LeaderBoardRankFragment.LeaderBoardUserAdapter viewModel) {
        // The adapter goes on the list at once, with no rebind; passing null removes the list's
        // adapter.
        this.mViewModel = viewModel;
        // the layout binds the list to its adapter
        this.rankList.setAdapter(viewModel);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The layout has no binding expressions; only the dirty flags are cleared. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
