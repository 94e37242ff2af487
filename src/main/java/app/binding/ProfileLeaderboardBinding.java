/*
 * Wraps the item_profile_leaderboard layout and exposes a name DsTextView and a score DsTextView.
 * The short inflate adds the default DataBindingComponent and delegates, and the deprecated form
 * inflates through ViewDataBinding.inflateInternal and casts the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ProfileLeaderboardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final DsTextView nameView;
    @NonNull
    public final DsTextView scoreView;

    /**
     * Both views are DsTextView, so nameView must come before scoreView; swapping them still
     * compiles.
     */
    protected ProfileLeaderboardBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , DsTextView nameView
            , DsTextView scoreView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.nameView = nameView;
        this.scoreView = scoreView;
    }

    @NonNull
    public static ProfileLeaderboardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProfileLeaderboardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // root also supplies the layout parameters for the inflated item.
        return (ProfileLeaderboardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_profile_leaderboard, root, attachToRoot, component);
    }
}
