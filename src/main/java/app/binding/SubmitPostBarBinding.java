/*
 * Binds the submit post bar, a FrameLayout root wrapping one AvatarTextView. There are no
 * variables or observable fields. The binding pass only clears the dirty flags, so the class just
 * locates the avatar view and passes it to the base class.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class SubmitPostBarBinding extends SubmitPostBarBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The avatar text view is found by id and put in slot 1; slot 0 is the FrameLayout root.
        sViewsWithIds.put(R.id.submit_post_bar, 1);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mRootLayout;

    public SubmitPostBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the avatar text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SubmitPostBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields; the AvatarTextView is the only child reference handed on.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.feed.AvatarTextView) bindings[1]
            );
        this.mRootLayout = (android.widget.FrameLayout) bindings[0];
        // Only the root's tag is cleared here; setRootTag then stores this binding on the root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply; clearing the flags ends the pending state set by invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
