/*
 * Declares the binding for the see-all header item. It exposes the subscribe button and the title
 * and subtitle text views as final fields set once by the constructor, and helpers inflate it from
 * the header layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.SubscriptionButton;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ItemSeeAllHeaderViewBinding extends ViewDataBinding {
    @NonNull
    public final SubscriptionButton subscribeButton;
    @NonNull
    public final DsTextView titleText;
    @NonNull
    public final DsTextView subtitleText;

    /**
     * Views arrive in the order button, title, subtitle. Title and subtitle share the DsTextView
     * type, so a swapped call would still compile.
     */
    protected ItemSeeAllHeaderViewBinding(Object _bindingComponent, View _root,
        int _localFieldCount, SubscriptionButton subscribeButton, DsTextView titleText,
        DsTextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subscribeButton = subscribeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ItemSeeAllHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemSeeAllHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root becomes the parent only when attachToRoot is true.
        return ViewDataBinding.<ItemSeeAllHeaderViewBinding>inflateInternal(inflater, R.layout.item_see_all_header_view, root, attachToRoot, component);
    }
}
