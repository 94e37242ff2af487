/*
 * Concrete binding for the creator row that tracks which values changed in a bit mask and updates
 * only the affected views. Each setter stores its value, sets its bit under the object lock and
 * requests a rebind. executeBindings takes and clears the mask in one locked step, then sets the
 * date text, the name and the avatar as the bits require. Construction calls invalidateAll, so the
 * first pass fills every view.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.garlevio.enterprise.iamvz.R;

import java.util.Date;

import app.ui.BindingAdapters;
import app.util.DateFormatter;

/** view_creator: the avatar from the user's picture map, the display name, the formatted date. */
public class PostViewBinderImpl extends PostViewBinder {
    /**
     * Maps each child view id to the slot mapBindings stores it in; slots 1 to 3 are cast to the
     * avatar, name and date views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.creator_avatar, 1);
        sViewsWithIds.put(R.id.creator_name, 2);
        sViewsWithIds.put(R.id.creator_date, 3);
    }
    /** 0x1 date, 0x2 userOverview, 0x4 full invalidate. */
    private long dirtyFlags = -1L;

    public PostViewBinderImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PostViewBinderImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (DsTextView) bindings[2], (DsTextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-invalidate bit, which both update branches
            // in executeBindings test for.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable can be set by id; values arrive only through setDate and setUserOverview.
        return false;
    }

    @Override
    public void setDate(@Nullable Date date) {
        this.mDate = date;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setUserOverview(@Nullable DsApiUserOverview userOverview) {
        this.mUserOverview = userOverview;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Clearing under the same lock the setters use means a value set during this pass
            // keeps its bit for the next rebind.
            dirtyFlags = 0L;
        }
        // 0x5 means date or full invalidate; e.g. after only setDate the flags are 0x1, so this
        // branch runs and the user branch (0x6) is skipped.
        if ((flags & 0x5L) != 0) {
            Date date = mDate;
            // As CreatorView.formatDate: no date shows an empty text.
            TextViewBindingAdapter.setText(creatorDate, date != null ? DateFormatter.formatDate(getRoot().getContext(), date.getTime()) : "");
        }
        if ((flags & 0x6L) != 0) {
            DsApiUserOverview user = mUserOverview;
            TextViewBindingAdapter.setText(creatorName, user != null ? user.displayName : null);
            // With no user, the avatar is bound from a null map and user id 0.
            BindingAdapters.setImageUrlFromMap(creatorAvatar, user != null ? user.profilePictureImages : null,
                    null, null, user != null ? user.userId : 0L, true, "circle", 0);
        }
    }
}
