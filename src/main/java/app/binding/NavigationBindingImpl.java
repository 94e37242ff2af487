/*
 * Shows a navigation tab's title and icon from the NavigationState it is given. The constructors
 * map three slots (root frame, title, image), clear the root's tag and schedule a first bind.
 * setNavigationState and setVariable store the state and set dirty bit 1. executeBindings copies
 * the state's title and icon into the views and clears the bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.activity.NavigationActivity;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of view_navigation_tab: a home tab's icon and title from its NavigationState.
 */
public class NavigationBindingImpl extends NavigationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_IDS = new SparseIntArray();
    /**
     * Zero until the constructor's invalidateAll sets it to 1. Any non-zero value makes
     * hasPendingBindings report a pending bind.
     */
    private long dirtyFlags;

    static {
        VIEW_IDS.put(R.id.title_view, 1);
        VIEW_IDS.put(R.id.image_view, 2);
    }

    public NavigationBindingImpl(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, INCLUDES, VIEW_IDS));
    }

    private NavigationBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (FrameLayout) bindings[0], (DsTextView) bindings[1], (ImageView) bindings[2]);
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setNavigationState(@Nullable NavigationActivity.NavigationState state) {
        mNavigationState = state;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The state is read and the flags are cleared under one lock. A later setNavigationState
        // therefore raises the flag again, and its value is not lost.
        NavigationActivity.NavigationState state;
        synchronized (this) {
            state = mNavigationState;
            dirtyFlags = 0L;
        }
        // With a null state the views keep the title and icon they last showed. The icon value is
        // used as a drawable resource id.
        if (state != null) {
            titleView.setText(state.title);
            imageView.setImageResource(state.icon);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Matching is by the value's type, not by variableId. A null value or any other type
        // returns false and leaves the state unchanged.
        if (variable instanceof NavigationActivity.NavigationState) {
            setNavigationState((NavigationActivity.NavigationState) variable);
            return true;
        }
        return false;
    }
}
