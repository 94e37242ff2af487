/*
 * Binds a layout whose root is a scroll view (slot 0) holding a linear layout (slot 1). That
 * layout includes two child layouts, whose bindings land in slot 2 (quick link) and slot 3 (custom
 * page). The binding has no variables of its own, so its work is coordination. It keeps a bit mask
 * of dirty flags, updated under the object lock. It also forwards invalidation, pending-binding
 * checks, binding execution and the lifecycle owner to both child bindings, which makes the
 * children rebind whenever the parent does.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.enterprise.iamvz.R;

public class CustomPageWithLinksBinding extends CustomPageLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The capacity 4 equals the number of bound slots, 0 to 3. setIncludes declares that the
        // view in slot 1 contains the two included layouts, stored in slots 2 and 3 in the same
        // order as the names and layout ids.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1,
                new String[] {"view_quick_link", "view_custom_page"},
                new int[] {2, 3},
                new int[] {R.layout.view_quick_link,
                        R.layout.view_custom_page});
        // No view is looked up by resource id; every slot is filled from the layout's binding tags
        // or from the includes.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public CustomPageWithLinksBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 4-element array, which the private
        // constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CustomPageWithLinksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 reserves one observed slot per child binding, matching cases
        // 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
                , (androidx.core.widget.NestedScrollView) bindings[0]
                , (app.binding.CustomPageBaseBinding) bindings[3]
                , (app.binding.QuickLinkViewBinding) bindings[2]
                );
        // Clearing the tag that marked this view during mapping lets the view be reused without
        // being mistaken for a bound view.
        this.scrollView.setTag(null);
        // Links each child to this binding, so a rebind request from a child is scheduled through
        // this parent.
        setContainedBinding(customPage);
        setContainedBinding(quickLink);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first frame runs executeBindings on both children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, the bit that stands for the binding as a whole. Assigning it
                // replaces the all-ones start value rather than adding to it.
                mDirtyFlags = 0x4L;
        }
        // Children are invalidated too, so their own views rebind on the same pass.
        quickLink.invalidateAll();
        customPage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (quickLink.hasPendingBindings()) {
            return true;
        }
        if (customPage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(quickLink);
        ViewDataBinding.executeBindingsOn(customPage);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): quickLink
        flag 1 (0x2L): customPage
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and value, stores nothing, and always reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passing the owner down lets each child observe lifecycle-aware data for as long as this
        // binding does.
        super.setLifecycleOwner(lifecycleOwner);
        quickLink.setLifecycleOwner(lifecycleOwner);
        customPage.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the quick link child and 1 is the custom page child. Any other id is
        // ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeQuickLink((app.binding.QuickLinkViewBinding) object, fieldId);
            case 1 :
                return onChangeCustomPage((app.binding.CustomPageBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeQuickLink(app.binding.QuickLinkViewBinding quickLink, int fieldId) {
        // field id 0 means the whole binding changed
        if (fieldId == 0) {
            // For example, flags at 0 become 0x1. hasPendingBindings then returns true until
            // executeBindings clears them.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCustomPage(app.binding.CustomPageBaseBinding customPage, int fieldId) {
        // Field id 0 means the whole custom page binding changed. Setting 0x2 (flag 1) and
        // returning true asks for a rebind; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
