/*
 * Wraps the fragment_broadcast_select_recipients layout and exposes a search field, a title, a
 * recipient RecyclerView, an empty-state text and a footer text as final fields. Subclasses pass
 * the views to the protected constructor in that order, and the fields are assigned once, after
 * ViewDataBinding is set up. The inflate overloads resolve the DataBindingComponent and inflate
 * through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class BroadcastSelectRecipientsBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final DsTextView titleView;
    @NonNull
    public final RecyclerView recipientList;
    @NonNull
    public final DsTextView emptyText;
    @NonNull
    public final DsTextView footerText;

    /**
     * Argument order matters because titleView, emptyText and footerText share the DsTextView
     * type, so swapped arguments still compile but point the fields at the wrong views.
     */
    protected BroadcastSelectRecipientsBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount
            , EditText searchInput
            , DsTextView titleView
            , RecyclerView recipientList
            , DsTextView emptyText
            , DsTextView footerText
    ) {
        super(bindingComponent, root, localFieldCount);

        this.searchInput = searchInput;
        this.titleView = titleView;
        this.recipientList = recipientList;
        this.emptyText = emptyText;
        this.footerText = footerText;
    }

    @NonNull
    public static BroadcastSelectRecipientsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BroadcastSelectRecipientsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // With attachToRoot false, the caller must add the returned root view to a parent itself.
        return (BroadcastSelectRecipientsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_broadcast_select_recipients, root, attachToRoot, component);
    }
}
