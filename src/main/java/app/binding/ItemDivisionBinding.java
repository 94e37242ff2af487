/*
 * Abstract binding for one division list item with four bindable inputs: the DsApiDivision and
 * three flags for enabled, selected and expanded. Subclasses implement the four setters. Only the
 * division has a getter here, and the inflate methods build the binding from
 * R.layout.item_division.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dsapi.v1.type.DsApiDivision;
import com.garlevio.enterprise.iamvz.R;

public abstract class ItemDivisionBinding extends ViewDataBinding {
    @Bindable
    protected boolean enabled;
    @Bindable
    protected DsApiDivision division;
    @Bindable
    protected boolean selected;
    @Bindable
    protected boolean expanded;

    protected ItemDivisionBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setEnabled(boolean Enabled);
    public abstract void setDivision(@Nullable DsApiDivision Division);
    /**
     * Returns the protected division field as it stands, which is null until something assigns it.
     */
    @Nullable
    public DsApiDivision getDivision() {
        return division;
    }
    public abstract void setSelected(boolean Selected);
    public abstract void setExpanded(boolean Expanded);
    @NonNull
    public static ItemDivisionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default DataBindingComponent, so any component set globally is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemDivisionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object bindingComponent) {
        // Inflates item_division and returns it typed as this binding.
        return ViewDataBinding.<ItemDivisionBinding>inflateInternal(inflater, R.layout.item_division, root, attachToRoot, bindingComponent);
    }

}
