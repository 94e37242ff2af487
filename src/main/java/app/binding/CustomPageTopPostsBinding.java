/*
 * Wraps the item_custom_page_top_posts layout and exposes a LinearLayout container, an action
 * Button and a title DsTextView. Neither inflate overload takes a parent, so the layout is always
 * inflated detached.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class CustomPageTopPostsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final DsTextView titleView;

    protected CustomPageTopPostsBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , LinearLayout container
            , Button actionButton
            , DsTextView titleView
    ) {
        super(bindingComponent, root, localFieldCount);

        this.container = container;
        this.actionButton = actionButton;
        this.titleView = titleView;
    }

    @NonNull
    public static CustomPageTopPostsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates using the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CustomPageTopPostsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the root gets no layout parameters from a parent, and the
        // caller must add the returned root view to a container itself.
        return (CustomPageTopPostsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_page_top_posts, null, false, component);
    }
}
