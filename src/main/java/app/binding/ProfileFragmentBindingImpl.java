/*
 * Binds a profile header layout to a ProfileModel. The constructors map four slots (root, header
 * text, avatar, subtitle), pass the three views to the superclass and schedule a first bind.
 * setViewModel stores the model and sets dirty bit 1. executeBindings clears the bit and, when the
 * model yields a user, loads that user's avatar; it does not write the header or subtitle texts.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.profile.ProfileModel;
import app.ui.BindingAdapters;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.android.voicestorm.profile.ProfileViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of its layout: the views ProfileFragmentBinding declares, found by their ids.
 */
public class ProfileFragmentBindingImpl extends ProfileFragmentBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers must match the indexes read in the private constructor.
        sViewsWithIds.put(R.id.header_text, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.subtitle_text, 3);
    }
    private long dirtyFlags = -1L;

    public ProfileFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ProfileFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (DsTextView) bindings[1]
                , (ImageView) bindings[2]
                , (DsTextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable ProfileModel ViewModel) {
        // The model is stored before the bit is set, so a bind triggered by the flag already sees
        // it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setFragment(@Nullable ProfileViewFragment Fragment) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The avatar shows the member's picture, or their initial colour with the user icon. */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        // A null model, or a model without a user, leaves the avatar as it was.
        DsApiUser user = mViewModel != null ? mViewModel.getUser() : null;
        if (user != null) {
            // Passes the user's profilePictureImages map and id with the "circle" option; the
            // remaining arguments are fixed values.
            BindingAdapters.setImageUrlFromMap(avatarImage, user.profilePictureImages, null, null, user.id, true, "circle", 0);
        }
    }
}
