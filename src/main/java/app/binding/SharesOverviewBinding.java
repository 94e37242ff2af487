/*
 * Binds a shares overview row: a label, an author view and an included statistics banner used as
 * the footer. setShareItem stores a schedule type, and the next executeBindings shows the label
 * only for SHARED, then runs the footer's own bindings. The footer is a child binding: pending
 * state, invalidation and lifecycle owner are passed down to it, and changes it reports arrive
 * through onFieldChange.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class SharesOverviewBinding extends ItemSharesOverviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: the include_statistics_banner layout goes in slot 3 under the root in slot
        // 0, and the author view, found by ID, goes in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[] {"include_statistics_banner"},
            new int[] {3}, new int[] {R.layout.include_statistics_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_shares_overview_list_author_view, 2);
    }

    private long mDirtyFlags = -1L;

    @NonNull private final LinearLayout root;

    public SharesOverviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the one observed object declared by the count of 1 passed to
                // the superclass; changes from it are handled by onAuthorChanged.
                return onAuthorChanged((PostStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onAuthorChanged(PostStatisticsBinding AuthorBinding, int fieldId) {
        switch (fieldId) {
            // Field ID 0 sets bit 0x1 and returns true to ask for a rebind; other field IDs are
            // ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShareScheduleType shareItem = mShareItem;

        boolean shareItemShareScheduleTypeSHARED = false;

        // Mask 0x6 covers setShareItem (0x2) and invalidateAll (0x4). Example: SHARED gives true;
        // any other type, or null, gives false.
        if ((dirtyFlags & 0x6L) != 0 && shareItem == ShareScheduleType.SHARED) {
            shareItemShareScheduleTypeSHARED = true;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setVisible(this.label, shareItemShareScheduleTypeSHARED);
        }
        // Runs on every pass, outside the mask, so the footer's pending changes are applied
        // whenever this binding executes.
        executeBindingsOn(footer);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (60 == variableId) {
            setShareItem((ShareScheduleType) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareItem(@Nullable ShareScheduleType shareItem) {
        this.mShareItem = shareItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work when the footer has some, so both are flushed
        // together.
        if (footer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        footer.invalidateAll();
        requestRebind();
    }

    private SharesOverviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , bindings[2] != null ? AuthorViewBinding.bind((View) bindings[2]) : null
            , (DsTextView) bindings[1]
            , (PostStatisticsBinding) bindings[3]
            );
        this.label.setTag(null);
        // Registers the footer as a child of this binding so its rebinds go through this one.
        setContainedBinding(this.footer);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        footer.setLifecycleOwner(lifecycleOwner);
    }
}
