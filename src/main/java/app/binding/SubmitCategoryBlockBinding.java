/*
 * Binds a category block header from one category state. The setter marks a dirty bit and requests
 * a rebind. executeBindings then turns the state into the arrow's visibility, the header's
 * clickability and the label's visibility. The dirty-bit long is shared between setter and binding
 * pass under a lock on the binding. The constructor's invalidateAll forces a first pass, so the
 * initial null state is applied too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.ExpandableLayout;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;
import ui.targets.BaseTargetAdapter;

public class SubmitCategoryBlockBinding extends ExpandableGroupBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Title, subtitle, expand layout and list are found by id in slots 4 to 7; slots 1 to 3
        // are the tagged header, arrow and label, and slot 0 is the root.
        sViewsWithIds.put(R.id.submit_category_block_title, 4);
        sViewsWithIds.put(R.id.submit_category_block_subtitle, 5);
        sViewsWithIds.put(R.id.submit_category_block_expand, 6);
        sViewsWithIds.put(R.id.submit_categories_list, 7);
    }
    @NonNull
    private final LinearLayout rootView;

    public SubmitCategoryBlockBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SubmitCategoryBlockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[2]
            , (ExpandableLayout) bindings[6]
            , (DsTextView) bindings[5]
            , (DsTextView) bindings[4]
            , (ConstraintLayout) bindings[1]
            , (DsTextView) bindings[3]
            );
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.arrow.setTag(null);
        this.submitCategoryBlockHeader.setTag(null);
        this.submitCategoryBlockLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 62 is handled; any other id returns false.
        if (62 == variableId) {
            setCategoryState((BaseTargetAdapter.CategoryState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCategoryState(@Nullable BaseTargetAdapter.CategoryState categoryState) {
        this.mCategoryState = categoryState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and cleared together under the lock, so a state set during binding
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseTargetAdapter.CategoryState categoryState = mCategoryState;
        boolean headerClickable;
        int iconVisibility = 0;
        int labelVisibility;

        // The state is compared by identity with two constants; any other state, including null,
        // is neither bottom nor full.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean isBottomState = categoryState == BaseTargetAdapter.CategoryState.BOTTOM_CATEGORY_STATE;
            boolean isFullState = categoryState == BaseTargetAdapter.CategoryState.FULL_STATE;
            headerClickable = !isBottomState;
            if (isBottomState) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if (isFullState) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
            // 0 and 8 are View.VISIBLE and View.GONE. FULL_STATE shows the arrow, keeps the header
            // clickable and hides the label. BOTTOM_CATEGORY_STATE hides the arrow, disables
            // header clicks and shows the label. Null hides both arrow and label and leaves the
            // header clickable.
            labelVisibility = isBottomState ? 0 : 8;
            if (!isFullState) {
                iconVisibility = 8;
            }
        } else {
            labelVisibility = 0;
            headerClickable = false;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All three view updates run together whenever the state or invalidateAll bit is set.
            this.arrow.setVisibility(iconVisibility);
            this.submitCategoryBlockHeader.setClickable(headerClickable);
            this.submitCategoryBlockLabel.setVisibility(labelVisibility);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag; bit 0: categoryState, bit 1: invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;
}
