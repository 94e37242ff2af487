/*
 * Wraps the item_broadcast_search_post layout and exposes its title DsTextView and its ImageView.
 * The three-argument inflate fills in the default DataBindingComponent and delegates to the
 * four-argument form, which inflates through ViewDataBinding.inflateInternal and casts the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BroadcastSearchPostBinding extends ViewDataBinding {

    // views
    @NonNull
    public final DsTextView titleView;
    @NonNull
    public final ImageView imageView;

    protected BroadcastSearchPostBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , DsTextView titleView
            , ImageView imageView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.titleView = titleView;
        this.imageView = imageView;
    }

    @NonNull
    public static BroadcastSearchPostBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component is registered with DataBindingUtil as the default, which is null
        // when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BroadcastSearchPostBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // The cast holds only if the layout's binding class is a BroadcastSearchPostBinding; with
        // attachToRoot true the inflated view is also added to root.
        return (BroadcastSearchPostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_broadcast_search_post, root, attachToRoot, component);
    }
}
