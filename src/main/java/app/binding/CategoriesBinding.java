/*
 * Binds a categories screen whose CoordinatorLayout root holds a header text, a contact manager
 * link, a subscriptions list and an empty-state layout. The only expression-driven state is the
 * messagesEnabled flag. Setting it marks bit 0x2 and requests a rebind, and executeBindings then
 * sets the link's visibility and enabled state and the header's visibility. The category variable
 * is accepted but leaves no trace in the views. Dirty bits are read and cleared under the instance
 * lock, so changes made during a pass are kept for the next one.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class CategoriesBinding extends CategoriesBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array; slots 3 to 5 are found by id, slot 0 is
        // the root, and slots 1 and 2 are the views that carry binding expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscriptions_list, 3);
        sViewsWithIds.put(R.id.empty_categories_layout, 4);
        sViewsWithIds.put(R.id.empty_categories_label, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mRootLayout;

    public CategoriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CategoriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is registered, so onFieldChange never sees a
        // tracked change.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[1]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the layout tags that mapBindings used to locate these views.
        this.contactManagerLink.setTag(null);
        this.headerText.setTag(null);
        this.mRootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings applies enabledState even if
        // setMessagesEnabled is never called.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them, leaving only the full-rebind bit 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 11 is the category and 43 is messagesEnabled; any other id is reported back
        // as not set.
        if (11 == variableId) {
            setCategory((com.garlevio.dsapi.v1.type.DsApiCategory) variable);
        }
        else if (43 == variableId) {
            // A null variable throws NullPointerException when the Boolean is unboxed for
            // setMessagesEnabled.
            setMessagesEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable com.garlevio.dsapi.v1.type.DsApiCategory Category) {
    }
    @Override
    public void setMessagesEnabled(boolean EnabledState) {
        this.enabledState = EnabledState;
        synchronized(this) {
            // 0x2 is the messagesEnabled bit; it and the full-rebind bit 0x4 together form the 0x6
            // mask that executeBindings checks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int enabledStateViewGONEViewVISIBLE = 0;
        int enabledStateViewVISIBLEViewGONE = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter running during binding sets fresh
            // bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabledState = this.enabledState;

        if ((dirtyFlags & 0x6L) != 0) {
            if((dirtyFlags & 0x6L) != 0) {
                if(enabledState) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // With enabledState true, the header becomes GONE and the link VISIBLE and enabled;
            // with false, the header is VISIBLE and the link GONE and disabled.
            enabledStateViewGONEViewVISIBLE = ((enabledState) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            enabledStateViewVISIBLEViewGONE = ((enabledState? true : false) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.contactManagerLink.setEnabled(enabledState);
            this.contactManagerLink.setVisibility(enabledStateViewVISIBLEViewGONE);
            this.headerText.setVisibility(enabledStateViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
