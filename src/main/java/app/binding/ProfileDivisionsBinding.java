/*
 * Data binding for the profile divisions screen. Four setters store a user, a fragment, a title
 * and a divisions object; each marks its own dirty bit and requests a rebind. executeBindings
 * snapshots and clears those bits, then recomputes only the values whose inputs changed. It writes
 * them to the title text, the container's visibility, the header text and the divisions view. A
 * reusable SelectionCallback passes selection changes from the divisions view back to the
 * fragment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.customviews.DivisionsView;
import com.garlevio.android.voicestorm.profile.edit.DivisionsFragment;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dscore.ui.components.DsTextView;

import java.util.List;

public class ProfileDivisionsBinding extends DivisionsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on first need and reused afterwards, so binding a new fragment rebinds the same
     * listener object.
     */
    private SelectionCallback mDivisionsFragmentSelectionCallback;
    /**
     * Bits are 0x1 user, 0x2 fragment, 0x4 title, 0x8 divisions and 0x10 full invalidation; all
     * ones at first, so the binding counts as pending before the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final DsTextView titleText;

    public ProfileDivisionsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five view slots; the private constructor passes indexes 0 to 3 to the base class
        // and keeps index 4 as the title text held only here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProfileDivisionsBinding(DataBindingComponent bindingComponent, View root0
        , Object[] bindings) {
        super(bindingComponent, root0, 0
            , (LinearLayout) bindings[1]
            , (DsTextView) bindings[2]
            , (DivisionsView) bindings[3]
            , (SwipeRefreshLayout) bindings[0]
            );
        this.titleText = (DsTextView) bindings[4];
        this.titleText.setTag(null);
        this.root.setTag(null);
        this.headerText.setTag(null);
        this.divisionsView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root0);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings, so a full invalidation
                // refreshes all four output groups.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids match the values each setter passes to notifyPropertyChanged: 69 user, 29 fragment,
        // 23 title, 24 divisions; any other id returns false.
        if (69 == variableId) {
            setUser((DsApiUser) variable);
        }
        else if (29 == variableId) {
            setDivisionsFragment((DivisionsFragment) variable);
        }
        else if (23 == variableId) {
            setTitle((String) variable);
        }
        else if (24 == variableId) {
            setDivisions((DsApiDivisions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable DsApiUser user) {
        this.mUser = user;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    @Override
    public void setDivisionsFragment(@Nullable DivisionsFragment divisionsFragment) {
        this.mDivisionsFragment = divisionsFragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setDivisions(@Nullable DsApiDivisions divisions) {
        this.mDivisions = divisions;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter called while bindings run sets a
            // fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiUser user = this.mUser;
        DivisionsFragment divisionsFragment = this.mDivisionsFragment;
        String title = this.mTitle;
        DsApiDivisions divisions = this.mDivisions;
        List userDivisionIds = null;
        String headerText = null;
        boolean divisionsIsVisible = false;
        SelectionCallback divisionsFragmentSelectionCallback = null;
        boolean titleTextIsVisible = false;

        // Mask 0x19 covers user, divisions and full invalidation; the user's division ids are read
        // here because the divisions view below needs them together with the divisions.
        if ((dirtyFlags & 0x19L) != 0) {
                if (user != null) {
                    userDivisionIds = user.divisions;
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {
            divisionsIsVisible = DivisionsView.shouldShow(divisions);
            if (divisions != null) {
                headerText = divisions.prompt;
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if (divisionsFragment != null) {
                // The callback is bound only when a fragment exists; with a null fragment the
                // local stays null and the divisions view receives null.
                divisionsFragmentSelectionCallback = (((mDivisionsFragmentSelectionCallback == null) ? (mDivisionsFragmentSelectionCallback = new SelectionCallback()) : mDivisionsFragmentSelectionCallback).bindFragment(divisionsFragment));
            }
        }
        if ((dirtyFlags & 0x14L) != 0) {
                titleTextIsVisible = title != null;
        }
        // Worked case: calling only setTitle sets 0x4, which matches 0x14 but not 0x19, 0x18 or
        // 0x12, so only the title text and its visibility are rewritten, and the title is hidden
        // when it is null.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
            BindingAdapters.setVisible(this.titleText, titleTextIsVisible);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            BindingAdapters.setVisible(this.root, divisionsIsVisible);
            TextViewBindingAdapter.setText(this.headerText, headerText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            DivisionsView.setSelectionCallback(this.divisionsView, divisionsFragmentSelectionCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            DivisionsView.setDivisions(this.divisionsView, divisions, userDivisionIds);
        }
    }
        public static class SelectionCallback implements DivisionsView.SelectionListener {
            private DivisionsFragment fragment;
            /**
             * Returns null for a null fragment, so the result can go straight to the view as "no
             * listener".
             */
            public SelectionCallback bindFragment(DivisionsFragment value) {
                fragment = value;
                return value == null ? null : this;
            }
            @Override
            public void onSelectionChanged(boolean validSelection, String statusMessage) {
                this.fragment.setStatusMessage(validSelection, statusMessage);
            }
        }

}
