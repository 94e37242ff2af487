/*
 * Binds the submit search layout, whose root is a NestedScrollView, to typed references for its
 * title, scroll area, target group, search field, close control and result list. No variables
 * exist. The constructor maps views into an eight-slot array, tags the root with this binding and
 * marks it dirty, and each later pass only clears the flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.ScrollViewWithMaxHeight;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;
import com.google.android.flexbox.FlexboxLayout;

public class FragmentSubmitSearchBindingImpl extends FragmentSubmitSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 hold these ids; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit_search_title, 1);
        sViewsWithIds.put(R.id.submit_search_scrollview, 2);
        sViewsWithIds.put(R.id.submit_search_target_group, 3);
        sViewsWithIds.put(R.id.submit_search_container, 4);
        sViewsWithIds.put(R.id.submit_search_edit, 5);
        sViewsWithIds.put(R.id.submit_search_close, 6);
        sViewsWithIds.put(R.id.submit_list_recycler, 7);
    }
    // views
    @NonNull
    private final NestedScrollView rootView;

    public FragmentSubmitSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 8 covers slot 0 for the root plus the seven mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSubmitSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so each cast
        // must match the view stored at its slot.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[7]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[4]
            , (EditText) bindings[5]
            , (ScrollViewWithMaxHeight) bindings[2]
            , (FlexboxLayout) bindings[3]
            , (DsTextView) bindings[1]
            );
        // Slot 0 is cast to NestedScrollView, so the layout's top view must be one or the cast
        // fails.
        this.rootView = (NestedScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the single 0x1 bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        // No expressions exist, so the pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
