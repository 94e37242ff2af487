/*
 * Concrete binding for the share-more screen: a scroll view root holding an options layout that
 * includes include_share_top, plus a channels container and a text suggestions button. The
 * included binding is observed as local field 0, so its changes flow through onFieldChange and
 * onChildChanged into this binding's dirty flags. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each forward to the included binding, keeping the two in
 * step.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

@SuppressWarnings("all")
public class ShareMoreBinding extends FragmentShareMoreBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 5 mapped slots. The view in slot 1 holds one include, layout
        // include_share_top, whose binding goes into slot 2.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1
            , new java.lang.String[] {"include_share_top"}
            , new int[] {2}
            , new int[] {com.garlevio.enterprise.iamvz.R.layout.include_share_top});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_channels_container, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_more_text_suggestions, 4);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollRoot;
    private long mDirtyFlags = -1;

    public ShareMoreBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareMoreBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observed field, used for the included binding.
        super(bindingComponent, root, 1
            , (IncludeShareTopBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Registers the included binding as contained in this one, so its rebinds are driven by
        // this binding's passes.
        this.setContainedBinding(this.shareInclude);
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        this.optionsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 is the flag a full invalidate uses; the included binding is invalidated too, so
            // both rebind.
            mDirtyFlags = 0x4;
        }
        shareInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending pass in the included binding counts as pending here.
        if (shareInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 29 is the fragment variable; any other id returns false.
        if (29 == variableId) {
            setFragment((com.garlevio.android.voicestorm.sharepost.ShareMoreFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.garlevio.android.voicestorm.sharepost.ShareMoreFragment fragment) {
        // nothing in this layout is bound to the fragment
    }

    private boolean onChildChanged(
            IncludeShareTopBinding childBinding, int fieldId) {
        // Only field id 0 marks flag 0x1 and asks for a rebind; any other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChildChanged((IncludeShareTopBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        shareInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // executeBindingsOn runs the included binding's pending pass inside this one.
        executeBindingsOn(shareInclude);
    }
}
