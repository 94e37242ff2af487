/*
 * Declares the binding for the add-channel picker layout. It exposes the picker container and two
 * nullable variables, a query string and the owning fragment, whose setters the generated subclass
 * implements. Static helpers inflate it from the picker layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.channel.AddChannelPickerFragment;
import com.garlevio.enterprise.iamvz.R;

public abstract class FragmentAddChannelPickerBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout pickerContainer;

    protected FragmentAddChannelPickerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, LinearLayout pickerContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pickerContainer = pickerContainer;
    }

    /**
     * Accepts null, as setFragment does.
     */
    public abstract void setQuery(@Nullable String query);

    public abstract void setFragment(@Nullable AddChannelPickerFragment fragment);

    @NonNull
    public static FragmentAddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentAddChannelPickerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the picker layout and returns the generated subclass bound to it. root becomes
        // the parent only when attachToRoot is true.
        return ViewDataBinding.<FragmentAddChannelPickerBinding>inflateInternal(inflater, R.layout.fragment_add_channel_picker, root, attachToRoot, component);
    }
}
