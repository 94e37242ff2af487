/*
 * Data-binding implementation for the message composer layout. Static tables assign the included
 * recipient layout and six id'd views to fixed slots of an eight-entry bindings array. The
 * constructor passes those slots to the base class, registers the included binding as contained,
 * and marks everything dirty. mDirtyFlags is read and written under synchronized(this).
 * invalidateAll sets it, hasPendingBindings checks it, and executeBindings clears it, then
 * forwards the work to the included recipient binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.android.voicestorm.messaging.MessageComposerViewModel;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

public class MessageComposerBinding extends MessageComposerBindingBase {
    /**
     * Declares which slot holds an include and which layout it inflates, so mapBindings can create
     * the nested binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their fixed indexes in the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    public MessageComposerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots: index 0 is the root LinearLayout, 1 the included recipient
        // binding, and 2 to 7 the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private MessageComposerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: the included binding is the single observed field, seen
        // as local field 0 in onFieldChange.
        super(bindingComponent, root, 1, (ImageView) bindings[5], (FrameLayout) bindings[7], (DsTextView) bindings[3], (RichUserEditorView) bindings[2], (LinearLayout) bindings[4], (ItemRecipientBinding) bindings[1], (RecyclerView) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registering the included binding as contained lets its changes reach onFieldChange and
        // its lifecycle follow this one.
        this.setContainedBinding(this.itemRecipientBinding);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Says the view at index 0 contains one item_recipient include, whose binding goes into
        // index 1.
        sIncludes.setIncludes(0, new String[]{"item_recipient"}, new int[]{1}, new int[]{R.layout.item_recipient});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rich_user_editor, 2);
        sViewsWithIds.put(R.id.remaining_recipients_count, 3);
        sViewsWithIds.put(R.id.select_community_manager, 4);
        sViewsWithIds.put(R.id.community_manager_image, 5);
        sViewsWithIds.put(R.id.select_searched_recipients, 6);
        sViewsWithIds.put(R.id.message_bar_container, 7);
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced, not OR-ed, and the included binding is invalidated too, so
            // both rebind on the next pass.
            this.mDirtyFlags = 4L;
        }
        this.itemRecipientBinding.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own dirty flags are checked first; only when they are clear does the answer depend
            // on the included binding.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.itemRecipientBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only this one variable id is accepted; any other returns false, so the caller learns the
        // variable does not belong here.
        if (74 == variableId) {
            this.setViewModel((MessageComposerViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable MessageComposerViewModel viewModel) {
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner keeps the included binding's observers on the same lifecycle as
        // this one.
        this.itemRecipientBinding.setLifecycleOwner(lifecycleOwner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included recipient binding; changes reported for any other index
        // are ignored.
        if (localFieldId != 0) {
            return false;
        }

        return onChangeItemRecipient((ItemRecipientBinding) object, fieldId);
    }

    private boolean onChangeItemRecipient(ItemRecipientBinding ItemRecipient, int fieldId) {
        // Only field id 0 sets dirty bit 1 and reports a change; any other id returns false and
        // schedules nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        }

        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags under the lock before binding means an invalidation arriving
            // during execution sets them again instead of being lost.
            this.mDirtyFlags = 0L;
        }

        // Runs the included binding's pending bindings as part of this pass.
        executeBindingsOn(this.itemRecipientBinding);
    }
}
