/*
 * Binds an award's title and description onto two text views of an item layout. The constructor
 * maps the inflated hierarchy into a five-slot array, passes the views to the parent class, and
 * calls invalidateAll to schedule the first pass. setAward and setVariable store the award and
 * raise a dirty bit. executeBindings later reads and clears the bits under the instance lock, then
 * copies the award's texts into the views. Bit 0x1 means a new award and bit 0x2 means a full
 * invalidation.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.dsapi.v1.type.DsApiUserAward;
import com.garlevio.enterprise.iamvz.R;

public class AwardItemBinding extends AwardBadgeBinding  {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slots 3 and 4 are filled by id lookup. Slots 0 to 2 come from tagged views, with the
        // root layout at 0.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.item_award_badge_icon, 3);
        viewsWithIds.put(R.id.item_award_badge_arrow, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Every bit starts set, so the binding reads as pending until a pass clears it. The
     * constructor's invalidateAll then replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 70 is the id of the award variable. Any other id is rejected with false and the binding
        // is left unchanged.
        if (70 == variableId) {
            setAward((DsApiUserAward) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public AwardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private AwardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[4],
            (android.widget.TextView) bindings[2], (com.garlevio.android.voicestorm.customviews.AwardIconView) bindings[3],
            (android.widget.TextView) bindings[1]
            );
        this.title.setTag(null);
        this.description.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    public void setAward(@Nullable DsApiUserAward Award) {
        // The field is written before the flag, so the pass this flag triggers reads the new
        // award.
        this.mAward = Award;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 70 are told of the change before the rebind is requested.
        notifyPropertyChanged(70);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setAward that arrives during the
        // pass raises a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DsApiUserAward award = mAward;
        // award != null ? award.title : null
        java.lang.String awardTitle1 = null;
        // award != null ? award.description : null
        java.lang.String awardDescription1 = null;

        // Mask 0x3 covers both bits, so either a new award or invalidateAll refreshes the texts.
        // Example: setAward(x) leaves the flags at 0x1, and 0x1 & 0x3 is nonzero, so both views
        // are updated. A null award writes null into both.
        if ((dirtyFlags & 0x3L) != 0) {
            if (award != null) {
                // read award.title
                awardTitle1 = award.title;
                // read award.description
                awardDescription1 = award.description;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, awardTitle1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, awardDescription1);
        }
    }
}
