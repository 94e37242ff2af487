/*
 * Abstract base that holds a row layout's icon view and its two text views, which a subclass
 * constructor supplies. It also offers inflate methods that create the concrete binding. The
 * three-argument inflate forwards to the four-argument one with DataBindingUtil's default
 * component, and that one inflates R.layout.item_add_channel_picker through inflateInternal.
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

public abstract class ItemAddChannelPickerBinding extends ViewDataBinding {

    @NonNull
    public final ImageView channelIcon;

    @NonNull
    public final DsTextView channelName;

    @NonNull
    public final DsTextView channelSubtitle;
    /**
     * _localFieldCount tells ViewDataBinding how many observable slots the subclass may register;
     * the view fields are final, so they are fixed for the life of the binding.
     */
    protected ItemAddChannelPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView channelIcon, DsTextView channelName, DsTextView channelSubtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelIcon = channelIcon;
        this.channelName = channelName;
        this.channelSubtitle = channelSubtitle;
    }

    @NonNull
    public static ItemAddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemAddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true and root is non-null, the inflated view is added to root;
        // otherwise root only supplies layout parameters.
        return ViewDataBinding.<ItemAddChannelPickerBinding>inflateInternal(inflater, R.layout.item_add_channel_picker, root, attachToRoot, component);
    }
}
