/*
 * Binds a loading screen with a ConstraintLayout root, a back button, a community name, a logo, a
 * loading indicator and an included footer held as a FooterBinding. Invalidation, pending checks,
 * the lifecycle owner and binding execution are each passed on to the footer, and a whole-object
 * change to the footer marks this binding dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.IconButton;
import com.garlevio.dscore.ui.components.LogoView;
import com.garlevio.dscore.ui.components.MultiDotLoadingView;

public class LoginSsoLoadingBindingImpl extends DsWebBrowserFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are six slots in all; the include entry sits on the root (slot 0) and puts the
        // include_login_footer binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0
                , new String[]{"include_login_footer"}
                , new int[]{1}
                , new int[]{com.garlevio.enterprise.iamvz.R.layout.include_login_footer});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.login_back, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.login_loading_sso_community_name, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.login_loading_sso_community_logo, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.login_loading_sso_community_loading, 5);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Bit 0 marks a footer change and bit 1 marks a full invalidation; the initial -1 has every
     * bit set, so the binding is pending from construction.
     */
    private long mDirtyFlags = -1L;

    public LoginSsoLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LoginSsoLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 1
                , (IconButton) bindings[2]
                , (FooterBinding) bindings[1]
                , (MultiDotLoadingView) bindings[5]
                , (LogoView) bindings[4]
                , (DsTextView) bindings[3]
        );
        // Makes this binding the container of the footer binding, so the footer's rebind requests
        // are handled through this binding.
        setContainedBinding(this.footerBinding);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // For example, 2L sets only bit 1; a later footer change ORs in bit 0 to give 3L, and
            // executeBindings then clears both bits.
            mDirtyFlags = 2L;
        }
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFooterChanged((FooterBinding) object, fieldId);
        }
        return false;
    }

    private boolean onFooterChanged(FooterBinding footerBinding, int fieldId) {
        // fieldId 0 is the whole-object change id; any other field id leaves the flags unchanged
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The footer gets the same lifecycle owner as this binding.
        footerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the footer runs, so a footer change reported during
            // that run sets bit 0 again and leaves a rebind pending.
            mDirtyFlags = 0;
        }
        executeBindingsOn(footerBinding);
    }
}
