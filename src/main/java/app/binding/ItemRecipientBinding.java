/*
 * Abstract binding for a recipient row made of a CheckBox and an included user item. The included
 * item is exposed as the nested UserItemBinding contentLayout. The static inflate methods build
 * the binding from R.layout.item_recipient.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class ItemRecipientBinding extends ViewDataBinding {
    /**
     * Nested binding for the included layout; that layout's own views and variables are reached
     * through it, not through this class.
     */
    @NonNull
    public final UserItemBinding contentLayout;
    @NonNull
    public final CheckBox checkBox;

    protected ItemRecipientBinding(Object _bindingComponent, View _root, int _localFieldCount
        , UserItemBinding contentLayout, CheckBox checkBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.checkBox = checkBox;
    }
    @NonNull
    public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecipientBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // Inflates item_recipient and returns it typed as this binding.
        return ViewDataBinding.<ItemRecipientBinding>inflateInternal(inflater, R.layout.item_recipient, root, attachToRoot, bindingComponent);
    }

}
