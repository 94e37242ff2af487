/*
 * Finds the public feed layout's list, sign-in frame, helper text, sign-in button, create-account
 * link and loading bar and passes them to the base class. No variables or observables are bound,
 * so the executeBindings that follows the constructor's invalidateAll only clears the flags.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dscore.ui.components.PrimaryButton;
import com.garlevio.dscore.ui.components.TextButton;
import com.garlevio.enterprise.iamvz.R;

public class PublicFeedBinding extends PublicNewsFeedBinding {
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Six ids fill slots 1 to 6, and slot 0 is the root ConstraintLayout, giving the seven slots
     * passed to mapBindings.
     */
    private static final @Nullable SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.public_feed_list, 1);
        viewIdMap.put(R.id.sign_in_frame, 2);
        viewIdMap.put(R.id.sign_in_helper_text, 3);
        viewIdMap.put(R.id.sign_in_button, 4);
        viewIdMap.put(R.id.public_feed_create_account_link, 5);
        viewIdMap.put(R.id.lower_feed_loading, 6);
    }

    public PublicFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7,
                includedLayouts, viewIdMap));
    }

    private PublicFeedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order: slot 6 (the loading bar) comes first
        // and slot 3 (the helper text) last.
        super(bindingComponent, root, 0
                , (ProgressBar) bindings[6]
                , (TextButton) bindings[5]
                , (RecyclerView) bindings[1]
                , (PrimaryButton) bindings[4]
                , (LinearLayout) bindings[2]
                , (DsTextView) bindings[3]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's plain tag before setRootTag links the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * A value of -1 sets every bit until invalidateAll in the constructor replaces it with 0x1;
     * hasPendingBindings reports true until executeBindings writes 0.
     */
    private long pendingFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is reported as set, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            pendingFlags = 0L;
        }
    }

    @NonNull
    private final ConstraintLayout rootLayout;

}
