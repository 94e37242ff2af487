/*
 * Binds one broadcast row from five variables: fragment, attachment flag, sent date, broadcast
 * info and sender. Each setter stores its value, marks a dirty bit and requests a rebind.
 * executeBindings later pushes only the changed values into the row's text views, visibility and
 * background. A single long of dirty bits, guarded by synchronizing on the binding, is the state
 * shared between setters and the binding pass. The constructor maps the views, clears their tags
 * and calls invalidateAll, so the first pass writes every view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.BindingAdapters;
import app.util.ViewUtils;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastFragment;
import com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportFragment;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;
import java.util.List;

public class BroadcastItemBinding extends BroadcastItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with plain ids rather than binding tags are found through this table; each value
        // is a slot in the bindings array, so 5, 6 and 7 follow the tagged views in slots 0 to 4.
        sViewsWithIds.put(R.id.broadcast_creator_image, 5);
        sViewsWithIds.put(R.id.broadcast_creator_container, 6);
        sViewsWithIds.put(R.id.broadcast_priority_icon, 7);
    }
    // dirty flag; bits 0-4: fragment, attached, date, broadcastInfo, userOverview; bit 5: invalidateAll
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BroadcastItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: index 0 is the root row, 1 to 4 the bound text views (creator name,
        // headline, date, attached tag), 5 to 7 the id-only views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private BroadcastItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (DsTextView) bindings[3]
            , (ImageView) bindings[5]
            , (DsTextView) bindings[1]
            , (ImageView) bindings[7]
            , (DsTextView) bindings[2]
            , (LinearLayout) bindings[0]
            , (DsTextView) bindings[4]
            );
        // Clears the tags mapBindings used to find the bound views, then tags the root with this
        // binding before the first invalidation.
        this.broadcastDate.setTag(null);
        this.broadcastCreatorName.setTag(null);
        this.broadcastHeadline.setTag(null);
        this.rowView.setTag(null);
        this.broadcastAttachedTag.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x20, which executeBindings treats as everything changed: every
                // view guarded by a mask containing 0x20 is rewritten, including the row
                // background, which no other path sets.
                mDirtyFlags = 0x20L;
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
        // Routes a variable id to its setter; any id other than the five below changes nothing and
        // returns false. The value for id 36 is unboxed into a boolean, so it must be a non-null
        // Boolean.
        boolean variableSet = true;
        if (29 == variableId) {
            setFragment((ManagerBroadcastFragment) variable);
        }
        else if (36 == variableId) {
            setHasAttachments((Boolean) variable);
        }
        else if (18 == variableId) {
            setSentDate((Date) variable);
        }
        else if (8 == variableId) {
            setBroadcast((DsApiBroadcastInfo) variable);
        }
        else if (72 == variableId) {
            setSender((DsApiUserOverview) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The views change only when executeBindings runs, not inside these setters.
     */
    @Override
    public void setFragment(@Nullable ManagerBroadcastFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setHasAttachments(boolean attached) {
        this.mAttached = attached;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setSentDate(@Nullable Date date) {
        this.mDate = date;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setBroadcast(@Nullable DsApiBroadcastInfo broadcastInfo) {
        this.mBroadcastInfo = broadcastInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setSender(@Nullable DsApiUserOverview userOverview) {
        this.mUserOverview = userOverview;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reads and clears the flags atomically, so a setter running during this pass marks a
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManagerBroadcastFragment fragment = mFragment;
        boolean attached = mAttached;
        Date date = mDate;
        DsApiBroadcastInfo broadcastInfo = mBroadcastInfo;
        DsApiUserOverview userOverview = mUserOverview;
        String attachedTag = null;
        boolean hasSurveys = false;
        boolean dateVisible;
        CharSequence formattedDate;

        // Mask 0x25 is fragment, date or invalidateAll, the inputs of the date text; without a
        // fragment the text is null even if a date is set. The date is shown only when date or
        // invalidateAll changed and the date is non-null. A fragment-only change leaves visibility
        // alone, because visibility is applied under 0x24.
        if ((dirtyFlags & 0x25L) != 0) {
            dateVisible = (dirtyFlags & 0x24L) != 0 && date != null;
            formattedDate = fragment != null ? fragment.formatDate(date) : null;
        } else {
            formattedDate = null;
            dateVisible = false;
        }
        String headline;
        List<Long> surveyIds;
        boolean surveyIdsNonNull;
        // Mask 0x28 is broadcast info or invalidateAll; a null broadcast gives a null headline and
        // null survey ids. Bit 0x80 records non-null survey ids and 0x40 null ones, for the checks
        // below.
        if ((dirtyFlags & 0x28L) != 0) {
            if (broadcastInfo != null) {
                headline = broadcastInfo.headline;
                surveyIds = broadcastInfo.surveyIds;
            } else {
                surveyIds = null;
                headline = null;
            }
            surveyIdsNonNull = surveyIds != null;
            if (surveyIdsNonNull) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        } else {
            surveyIds = null;
            headline = null;
            surveyIdsNonNull = false;
        }
        String displayName;
        if ((dirtyFlags & 0x30L) != 0 && userOverview != null) {
            displayName = userOverview.displayName;
        } else {
            displayName = null;
        }
        // Counts surveys only when bit 0x80 was set in this pass, so null ids count as zero.
        boolean surveyIdsNotEmpty = (dirtyFlags & 0x80L) != 0
                && (surveyIds != null ? surveyIds.size() : 0) > 0;
        // Picks the attached-tag text. Survey ids [5] give size 1, hasSurveys true and the survey
        // string. An empty or null list gives the newsletter string.
        if ((dirtyFlags & 0x28L) != 0) {
            if (surveyIdsNonNull) {
                hasSurveys = surveyIdsNotEmpty;
            }
            if (hasSurveys) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            attachedTag = broadcastAttachedTag.getResources()
                    .getString(hasSurveys ? R.string.survey_attached_tag : R.string.newsletter_attached_tag);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.broadcastDate, formattedDate);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            BindingAdapters.setVisible(this.broadcastDate, dateVisible);
        }
        // Text and visibility both follow displayName, which is null when there is no sender.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.broadcastCreatorName, displayName);
            BindingAdapters.setVisibleIfText(this.broadcastCreatorName, displayName);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            BindingAdapters.setVisibleIfText(this.broadcastHeadline, headline);
            ManagerBroadcastReportFragment.setHtmlText(this.broadcastHeadline, headline);
            TextViewBindingAdapter.setText(this.broadcastAttachedTag, attachedTag);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingAdapter.setBackground(this.rowView, ViewUtils.getItemBackground());
        }
        // Tag visibility follows only the attachment flag, while its text follows the broadcast,
        // so the two update independently.
        if ((dirtyFlags & 0x22L) != 0) {
            BindingAdapters.setVisible(this.broadcastAttachedTag, attached);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
