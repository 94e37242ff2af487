/*
 * Connects an inflated fragment_profile_edit view to FragmentProfileEditBinding by finding the
 * avatar and cover images, a container and a list by id. setName and setFragment write the
 * superclass fields without requesting a rebind, and invalidateAll only asks for one. With no
 * dirty flag, hasPendingBindings answers false and executeBindings does nothing.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.profile.edit.ProfileEditFragment;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_profile_edit: the views FragmentProfileEditBinding declares, found by their ids;
 * name and fragment are only kept (the layout binds no expression to them).
 */
public class FragmentProfileEditBindingImpl extends FragmentProfileEditBinding {
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots run 1 to 4 after the root's slot 0 and must match the casts in the private
        // constructor. For example, cover_image in slot 2 becomes the second ImageView argument;
        // swapping the two image slots would compile and bind the wrong image.
        sViewsWithIds.put(R.id.avatar_image, 1);
        sViewsWithIds.put(R.id.cover_image, 2);
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    public FragmentProfileEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is one more than the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[3],
                (RecyclerView) bindings[4]);
        // Tags the root so that DataBindingUtil.getBinding on it finds this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Override
    public void setFragment(@Nullable ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
