/*
 * Declares the binding for the community links item in the profile navigation drawer, which
 * exposes one text view. Both inflate helpers inflate it without a parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public abstract class ItemProfileCommunityNavDrawerCommunityLinksBinding extends ViewDataBinding {
    @NonNull
    public final DsTextView communityLinksText;

    protected ItemProfileCommunityNavDrawerCommunityLinksBinding(Object _bindingComponent,
        View _root, int _localFieldCount, DsTextView communityLinksText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.communityLinksText = communityLinksText;
    }

    @NonNull
    public static ItemProfileCommunityNavDrawerCommunityLinksBinding inflate(
        @NonNull LayoutInflater inflater) {
        // Delegates using DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemProfileCommunityNavDrawerCommunityLinksBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null root with attachToRoot false, so the item comes back detached. No parent
        // resolves the layout parameters of its top view, and the caller must add the view itself.
        return ViewDataBinding.<ItemProfileCommunityNavDrawerCommunityLinksBinding>inflateInternal(inflater, R.layout.item_profile_community_nav_drawer_community_links, null, false, component);
    }
}
