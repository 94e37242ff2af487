/*
 * Binds a ShareScheduleType to a card item: it shows or hides three views by schedule state and
 * widens the checkbox touch area on a full refresh. It also drives the included statistics banner
 * binding, header. Every lifecycle call on this binding (invalidateAll, hasPendingBindings,
 * setLifecycleOwner, executeBindings) is repeated on header, and header is observed as local field
 * 0. Dirty bits: 0x1 means header changed, 0x2 means the share changed, and 0x4 means a full
 * refresh is due.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.ui.BindingAdapters;

import com.garlevio.android.voicestorm.shares.ShareScheduleType;
import com.garlevio.dscore.ui.components.DsTextView;

@SuppressWarnings({"unchecked", "deprecation"})
public class SharesOverviewItemBinding extends ShareListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 11 slots. The view at slot 1 contains an include of include_statistics_banner, whose
        // child binding is placed in slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1,
            new String[] {"include_statistics_banner"},
            new int[] {6},
            new int[] { com.garlevio.enterprise.iamvz.R.layout.include_statistics_banner});
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 7 to 10. Slots 2 to 5 are views found by binding tags.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.shares_overview_item_title, 7);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.shares_overview_list_recycler, 8);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.shares_overview_item_schedule_time, 9);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.shares_overview_item_schedule_edit, 10);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public SharesOverviewItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SharesOverviewItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observation slot 0 for header, the included binding in
        // bindings[6].
        super(bindingComponent, root, 1
            , (PostStatisticsBinding) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[9]
            , (com.garlevio.android.voicestorm.customviews.DsApiCheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (DsTextView) bindings[2]
            , (DsTextView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            );
        // Registers header as a child binding, so its change notifications reach onFieldChange
        // with localFieldId 0.
        setContainedBinding(this.header);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Clears the tags on the views that carry expressions, now that mapping has found them.
        this.shareContainer.setTag(null);
        this.selectCheckBox.setTag(null);
        this.actionsContainer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x4. It falls inside both masks in
                // executeBindings, so every bound view is rewritten.
                mDirtyFlags = 0x4L;
        }
        // The included banner is invalidated as well, so a full refresh also redraws header.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, even when this binding's
        // own flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 61 is routed to setShare. Other ids return false.
        if (61 == variableId) {
            setShare((com.garlevio.android.voicestorm.shares.ShareScheduleType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShare(@Nullable com.garlevio.android.voicestorm.shares.ShareScheduleType Share) {
        this.selectedShare = Share;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to header, so the included layout's lifecycle-aware bindings
        // follow this item's lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, header, is observed. Any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((PostStatisticsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(PostStatisticsBinding Header, int fieldId) {
        // fieldId 0 is the whole-object change. It sets bit 0x1 and returns true so a rebind is
        // scheduled. Neither mask tests 0x1, so that pass only runs header.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean shareNotShared = false;
        boolean shareNotScheduled = false;
        // Read once, so all three comparisons in this pass use the same value.
        com.garlevio.android.voicestorm.shares.ShareScheduleType share = selectedShare;
        boolean shareScheduled = false;
        // Mask 0x6 means a new share (0x2) or a full refresh (0x4). SCHEDULED shows shareContainer
        // and titleText and hides actionsContainer. SHARED shows actionsContainer and hides
        // shareContainer and titleText. null behaves like any other non-scheduled value:
        // shareContainer hidden, the other two shown.
        if ((dirtyFlags & 0x6L) != 0) {

                // read share != ShareScheduleType.SHARED
                shareNotShared = (share) != (ShareScheduleType.SHARED);
                // read share == ShareScheduleType.SCHEDULED
                shareScheduled = (share) == (ShareScheduleType.SCHEDULED);
                // read share != ShareScheduleType.SCHEDULED
                shareNotScheduled = (share) != (ShareScheduleType.SCHEDULED);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            app.ui.BindingAdapters.setVisible(this.shareContainer, shareScheduled);
            app.ui.BindingAdapters.setVisible(this.actionsContainer, shareNotScheduled);
            app.ui.BindingAdapters.setVisible(this.titleText, shareNotShared);
        }
        // Only a full refresh sets 0x4. setShare alone does not reapply the 40f touch padding.
        if ((dirtyFlags & 0x4L) != 0) {

            BindingAdapters.setTouchDelegatePadding(this.selectCheckBox, 40f);
        }
        // Runs on every pass, whatever the flags are, so the included banner applies its own
        // pending bindings.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): share
        flag 2 (0x4L): null
    flag mapping end*/
}
