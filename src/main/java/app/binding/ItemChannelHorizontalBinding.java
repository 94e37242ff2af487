/*
 * Abstract binding for a horizontal channel item. It exposes the channel ImageView and a bindable
 * ChannelHolder that a subclass receives through setSharePost. The static inflate methods create
 * the binding from R.layout.item_channel_horizontal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ChannelHolder;
import com.garlevio.enterprise.iamvz.R;

public abstract class ItemChannelHorizontalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView channelView;
    @Bindable
    protected ChannelHolder sharePost;

    protected ItemChannelHorizontalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView channelView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelView = channelView;
    }
    /**
     * The abstract setter leaves each subclass to decide how the holder reaches channelView; no
     * getter is declared here.
     */
    public abstract void setSharePost(@Nullable ChannelHolder SharePost);
    @NonNull
    public static ItemChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the library's default DataBindingComponent,
        // which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemChannelHorizontalBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // Inflates the layout through the library and returns it as this binding type; root and
        // attachToRoot keep their LayoutInflater meaning.
        return ViewDataBinding.<ItemChannelHorizontalBinding>inflateInternal(inflater, R.layout.item_channel_horizontal, root, attachToRoot, bindingComponent);
    }

}
