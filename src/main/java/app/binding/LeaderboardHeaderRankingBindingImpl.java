/*
 * Holds the leaderboard header's values for a layout with no mapped views and no expressions. The
 * typed setters store points, rank, score, ratio and user into the superclass's bindable fields.
 * The dirty-flag long is driven only by invalidateAll, which sets it and requests a rebind, and by
 * executeBindings, which clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dsapi.v1.type.DsApiLeaderboardUser;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of its layout: the views LeaderboardHeaderRankingBinding declares, found by their ids.
 */
public class LeaderboardHeaderRankingBindingImpl extends LeaderboardHeaderRankingBinding {
    /**
     * Nothing is added to this map, so mapBindings finds only the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
    }
    private long dirtyFlags = -1L;

    public LeaderboardHeaderRankingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 slot: the root alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private LeaderboardHeaderRankingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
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
        // Every id is refused, so the values can be set only through the typed setters below.
        return false;
    }

    @Override
    public void setPoints(@Nullable Integer points) {
        // Only the field is stored, as in each setter below; no dirty flag is set and no rebind is
        // requested.
        this.points = points;
    }

    @Override
    public void setRank(@Nullable Integer rank) {
        this.rank = rank;
    }

    @Override
    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void setUser(@Nullable DsApiLeaderboardUser user) {
        this.user = user;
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
