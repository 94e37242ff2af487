/*
 * Inflates the invited contacts fragment layout and exposes its RecyclerView to callers. Both
 * inflate overloads end in inflateInternal with the same layout; the shorter one supplies the
 * default DataBindingComponent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class InvitedContactsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerList;
    protected InvitedContactsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.garlevio.dscore.ui.components.DsTextView dsPlaceholderText
        , androidx.recyclerview.widget.RecyclerView recyclerList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerList = recyclerList;
    }
    /**
     * Uses the component registered with DataBindingUtil, which is null if none has been set.
     */
    @NonNull
    public static InvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static InvitedContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object bindingComponent) {
        // The cast holds only if the binding built for R.layout.fragment_invited_contacts is this
        // type or a subclass of it; otherwise it throws ClassCastException.
        return (InvitedContactsBinding)inflateInternal(inflater, R.layout.fragment_invited_contacts, root, attachToRoot, bindingComponent);
    }

}
