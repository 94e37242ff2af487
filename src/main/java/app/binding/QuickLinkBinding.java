/*
 * Holds the container, icon and title views of the quick link item layout and inflates that layout
 * through the data binding library. Callers normally use the three-argument inflate, which passes
 * the default binding component on to the four-argument form. That form calls inflateInternal with
 * the quick link layout, attaches the views to root only when attachToRoot is true, and casts the
 * returned binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class QuickLinkBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final DsTextView titleView;

    /**
     * The three views are stored as final public fields, so callers can set the icon and title
     * directly without looking views up each time.
     */
    protected QuickLinkBinding(Object component, View root, int localFieldCount,
                               LinearLayout container, ImageView iconView, DsTextView titleView) {
        super(component, root, localFieldCount);
        this.container = container;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @NonNull
    public static QuickLinkBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static QuickLinkBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attachToRoot,
                                           @Nullable Object component) {
        return (QuickLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_quick_link, root, attachToRoot, component);
    }

}
