/*
 * Declares the views and the bindable navigation state of a navigation layout with a FrameLayout
 * root, and leaves the state setter to a subclass. Unlike the item bindings beside it, it offers
 * no inflate methods.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.dscore.ui.components.DsTextView;

public abstract class NavigationBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final DsTextView titleView;
    @NonNull
    public final ImageView imageView;
    @Bindable
    protected NavigationActivity.NavigationState mNavigationState;

    protected NavigationBinding(Object component, View root, int localFieldCount,
                                FrameLayout rootLayout, DsTextView titleView, ImageView imageView) {
        super(component, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.imageView = imageView;
    }

    public abstract void setNavigationState(@Nullable NavigationActivity.NavigationState state);

}
