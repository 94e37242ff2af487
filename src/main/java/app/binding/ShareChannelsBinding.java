/*
 * Binds the share layout, whose root view is a ShareView, and binds no variables. mapBindings
 * fills 13 slots: slot 0 is the root, and slots 1 to 12 are the containers, image buttons and text
 * views found by id. The private constructor passes those slots to the base class in the base
 * class's parameter order. No observables exist, so each binding pass only clears the single flag
 * that invalidateAll sets.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public class ShareChannelsBinding extends ShareChannelsBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // These slot numbers must match the bindings[] indices cast in the private constructor. An
        // id left out of this map is not captured, and its slot stays empty.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_text_container, 1);
        sViewsWithIds.put(R.id.share_text, 2);
        sViewsWithIds.put(R.id.share_points, 3);
        sViewsWithIds.put(R.id.share_channels_container, 4);
        sViewsWithIds.put(R.id.share_twitter_container, 5);
        sViewsWithIds.put(R.id.share_twitter_button, 6);
        sViewsWithIds.put(R.id.share_linkedin_container, 7);
        sViewsWithIds.put(R.id.share_linkedin_button, 8);
        sViewsWithIds.put(R.id.share_facebook_container, 9);
        sViewsWithIds.put(R.id.share_facebook_button, 10);
        sViewsWithIds.put(R.id.share_all_container, 11);
        sViewsWithIds.put(R.id.share_all_button, 12);
    }

    public ShareChannelsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus the twelve mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ShareChannelsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root itself, handed over as the ShareView the base class exposes as
        // shareView.
        super(bindingComponent, root, 0
            , (com.garlevio.android.voicestorm.feed.ShareView) bindings[0]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Clears the binding tag mapBindings found the root by.
        this.shareView.setTag(null);
        setRootTag(root);
        // Sets the one flag, 0x1, in place of the all-ones starting value and schedules a pass.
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
            // Any remaining bit means executeBindings has not run since the last invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
