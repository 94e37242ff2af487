/*
 * Keeps the submit preview screen in step with a SubmitViewModel: section visibilities and the
 * checked state of the points and broadcast boxes. Observable view model fields report changes
 * through onFieldChange, which sets one bit per field in mDirtyFlags; setViewModel and
 * invalidateAll set their own bits and request a rebind. executeBindings takes and clears the
 * flags under the lock, re-reads only the values whose bits are set, re-registers those fields and
 * updates only the views they drive. Broadcast box toggles go back to the view model through
 * onCheckedChanged.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.customviews.CreatorView;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.android.voicestorm.customviews.DsApiCheckBox;
import com.garlevio.android.voicestorm.customviews.LinkButton;
import com.garlevio.android.voicestorm.customviews.MediaView;
import com.garlevio.android.voicestorm.customviews.PostView;
import com.garlevio.dscore.ui.components.DsTextView;
import com.garlevio.enterprise.iamvz.R;

import app.ui.BindingAdapters;
import app.callback.CheckedChangeListener;
import viewmodel.SubmitViewModel;

public class SubmitPreviewBindingImpl extends SubmitPreviewBinding implements CheckedChangeListener.CheckedChangeHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits 0x1 to 0x40 stand for local fields 0 to 6, 0x80 for a new view model and 0x100 for a
     * full refresh; -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * Calls onCheckedChanged with source id 1; it is attached to the broadcast box only on a
     * full-refresh pass.
     */
    @Nullable
    private final CompoundButton.OnCheckedChangeListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 15 to 34 are views found by ID; slots 0 to 14 come from the layout's binding tags,
        // so the array has 35 entries.
        sViewsWithIds.put(R.id.submit_preview_post_view, 15);
        sViewsWithIds.put(R.id.post_upper_view_container, 16);
        sViewsWithIds.put(R.id.post_creator_view, 17);
        sViewsWithIds.put(R.id.post_title_alt, 18);
        sViewsWithIds.put(R.id.post_media_banner_container, 19);
        sViewsWithIds.put(R.id.post_media_container, 20);
        sViewsWithIds.put(R.id.post_points_banner, 21);
        sViewsWithIds.put(R.id.post_details, 22);
        sViewsWithIds.put(R.id.post_title, 23);
        sViewsWithIds.put(R.id.post_subtitle, 24);
        sViewsWithIds.put(R.id.post_author, 25);
        sViewsWithIds.put(R.id.post_body, 26);
        sViewsWithIds.put(R.id.post_lower_view_container, 27);
        sViewsWithIds.put(R.id.documents_view, 28);
        sViewsWithIds.put(R.id.post_permalink_view_count_container, 29);
        sViewsWithIds.put(R.id.post_permalink, 30);
        sViewsWithIds.put(R.id.menu_layout, 31);
        sViewsWithIds.put(R.id.submit_shareable_text, 32);
        sViewsWithIds.put(R.id.submit_broadcast_text, 33);
        sViewsWithIds.put(R.id.submit_preview_layer, 34);
    }

    public SubmitPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SubmitPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable fields watched, matching cases 0 to 6 in onFieldChange.
        super(bindingComponent, root, 7
            , (ImageButton) bindings[5]
            , (DocumentsView) bindings[28]
            , (LinearLayout) bindings[31]
            , (ImageButton) bindings[6]
            , (DsTextView) bindings[25]
            , (DsTextView) bindings[26]
            , (CreatorView) bindings[17]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[27]
            , (RelativeLayout) bindings[19]
            , (MediaView) bindings[20]
            , (LinkButton) bindings[30]
            , (LinearLayout) bindings[29]
            , (DsTextView) bindings[21]
            , (DsTextView) bindings[24]
            , (DsTextView) bindings[23]
            , (DsTextView) bindings[18]
            , (LinearLayout) bindings[16]
            , (DsApiCheckBox) bindings[12]
            , (DsTextView) bindings[33]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[1]
            , (DsTextView) bindings[7]
            , (View) bindings[34]
            , (LinearLayout) bindings[8]
            , (PostView) bindings[15]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (DsApiCheckBox) bindings[10]
            , (ConstraintLayout) bindings[9]
            , (DsTextView) bindings[32]
            );
        this.actionButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 14 is bound with AuthorViewBinding only when the inflated layout contains it; the
        // returned binding is not kept.
        if (bindings[14] != null) {
            AuthorViewBinding.bind((View) bindings[14]);
        }
        this.optionsButton.setTag(null);
        this.actionsLayout.setTag(null);
        this.pointsCheckBox.setTag(null);
        this.pointsWarningView.setTag(null);
        this.previewLayout.setTag(null);
        this.mediaLabelView.setTag(null);
        this.postTypeView.setTag(null);
        this.sharingLayout.setTag(null);
        this.previewMessageView.setTag(null);
        this.draftMessageView.setTag(null);
        this.broadcastCheckBox.setTag(null);
        this.sharingOptionsLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new CheckedChangeListener(this, 1);
        // Runs last so the first pass sees every view and mCallback1 already set; its 0x100 bit
        // drives the one-time listener and padding setup.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing: every view mask tested in executeBindings includes
                // 0x100, so this single bit refreshes all views and re-registers all observables.
                mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 canSubmit, 1 audience, 2
        // broadcast, 3 postType, 4 pointsEnabled, 5 sharing, 6 preview. Returning true makes the
        // base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanSubmit((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelAudience((ObservableInt) object, fieldId);
            case 2 :
                return onChangeViewModelBroadcast((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelPostType((ObservableInt) object, fieldId);
            case 4 :
                return onChangeViewModelPointsEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelSharing((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelPreview((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableBoolean and ObservableInt report a new value with fieldId 0; only then is the bit
     * set and true returned. The six handlers below follow the same pattern.
     */
    private boolean onChangeViewModelCanSubmit(ObservableBoolean ViewModelCanSubmit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAudience(ObservableInt ViewModelAudience, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBroadcast(ObservableBoolean ViewModelBroadcast, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPostType(ObservableInt ViewModelPostType, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPointsEnabled(ObservableBoolean ViewModelPointsEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSharing(ObservableBoolean ViewModelSharing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPreview(ObservableBoolean ViewModelPreview, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 74 is the id setViewModel passes to notifyPropertyChanged; any other id returns false
        // and changes nothing.
        if (74 == variableId) {
            setViewModel((SubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SubmitViewModel ViewModel) {
        // Bit 0x80 makes the next pass re-read every value taken from the view model, including
        // the plain getters.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock lets changes that arrive during this pass set fresh
        // bits for another pass. Bits added to the local copy below never reach mDirtyFlags.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SubmitViewModel viewModel = mViewModel;
        boolean audienceAllowsSharing;
        boolean postTypeVisible;
        boolean pointsEnabled;
        boolean showPreview;
        int mediaVisibility;
        boolean preview;
        boolean notPreview;
        boolean broadcast;

        // 0x1ff covers the seven field bits plus 0x80 and 0x100; when none is set, the defaults in
        // the else branch are used.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // 0x1a2 is audience, sharing, view model or full refresh, so a sharing change also
            // re-reads audience. An audience of 2 sets 0x800, so sharing is never read and counts
            // as false; any other value sets 0x1000.
            if ((dirtyFlags & 0x1a2L) != 0) {
                ObservableInt audience = viewModel != null ? viewModel.getAudience() : null;
                // updateRegistration moves the watch on slot 1 to the current field, or drops it
                // when the field is null, so later set calls reach onFieldChange.
                updateRegistration(1, audience);
                audienceAllowsSharing = (audience != null ? audience.get() : 0) != 2;
                if (audienceAllowsSharing) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            } else {
                audienceAllowsSharing = false;
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableBoolean viewModelBroadcast = viewModel != null ? viewModel.getBroadcast() : null;
                updateRegistration(2, viewModelBroadcast);
                broadcast = viewModelBroadcast != null && viewModelBroadcast.get();
            } else {
                broadcast = false;
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableInt postType = viewModel != null ? viewModel.getPostType() : null;
                updateRegistration(3, postType);
                // Null fields count as 0, so with no view model 0 != 3 gives true and postTypeView
                // is shown.
                postTypeVisible = (postType != null ? postType.get() : 0) != 3;
            } else {
                postTypeVisible = false;
            }
            // 0x191 includes canSubmit (0x1): the warning needs both values, so a canSubmit change
            // re-reads pointsEnabled to set 0x400 again.
            if ((dirtyFlags & 0x191L) != 0) {
                ObservableBoolean viewModelPointsEnabled = viewModel != null ? viewModel.getPointsEnabled() : null;
                updateRegistration(4, viewModelPointsEnabled);
                pointsEnabled = viewModelPointsEnabled != null && viewModelPointsEnabled.get();
                if (pointsEnabled) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            } else {
                pointsEnabled = false;
            }
            // Plain getters send no change events, so media visibility and showPreview refresh
            // only on a new view model or a full refresh.
            if ((dirtyFlags & 0x180L) != 0) {
                boolean mediaVisible;
                if (viewModel != null) {
                    mediaVisible = viewModel.isMediaVisible();
                    showPreview = viewModel.showPreview();
                } else {
                    mediaVisible = false;
                    showPreview = false;
                }
                dirtyFlags |= mediaVisible ? 0x100000L : 0x80000L;
                mediaVisibility = mediaVisible ? View.VISIBLE : View.GONE;
            } else {
                mediaVisibility = 0;
                showPreview = false;
            }
            // True sets 0x10000 so the preview message getter is consulted; false sets 0x40000 for
            // the draft message getter.
            if ((dirtyFlags & 0x1c0L) != 0) {
                ObservableBoolean viewModelPreview = viewModel != null ? viewModel.getPreview() : null;
                updateRegistration(6, viewModelPreview);
                preview = viewModelPreview != null && viewModelPreview.get();
                if (preview) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
                notPreview = !preview;
                if (notPreview) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            } else {
                preview = false;
                notPreview = false;
            }
        } else {
            broadcast = false;
            audienceAllowsSharing = false;
            postTypeVisible = false;
            preview = false;
            notPreview = false;
            pointsEnabled = false;
            mediaVisibility = 0;
            showPreview = false;
        }

        // shown while points are enabled and the post can't be submitted
        boolean showPointsWarning;
        // Read and registered only when pointsEnabled is true; with canSubmit false the warning
        // becomes !false, which is true.
        if ((dirtyFlags & 0x400L) != 0) {
            ObservableBoolean canSubmit = viewModel != null ? viewModel.getCanSubmit() : null;
            updateRegistration(0, canSubmit);
            showPointsWarning = !(canSubmit != null && canSubmit.get());
        } else {
            showPointsWarning = false;
        }
        // Only one of the two bits can be set per pass, so at most one getter is called and at
        // most one message is true.
        boolean draftMessageVisible = (dirtyFlags & 0x40000L) != 0 && viewModel != null && viewModel.isDraftMessageVisible();
        boolean previewMessageVisible = (dirtyFlags & 0x10000L) != 0 && viewModel != null && viewModel.isPreviewMessageVisible();
        boolean sharing;
        // Without 0x1000 the sharing registration is left as it was and the value counts as false.
        if ((dirtyFlags & 0x1000L) != 0) {
            ObservableBoolean viewModelSharing = viewModel != null ? viewModel.getSharing() : null;
            updateRegistration(5, viewModelSharing);
            sharing = viewModelSharing != null && viewModelSharing.get();
        } else {
            sharing = false;
        }
        if ((dirtyFlags & 0x191L) == 0 || !pointsEnabled) {
            showPointsWarning = false;
        }
        // On an audience pass, sharing false sets 0x800000 so showPreview is fetched below even
        // when the 0x180 block was skipped.
        if ((dirtyFlags & 0x1a2L) != 0) {
            if (!audienceAllowsSharing) {
                sharing = false;
            }
            if (sharing) {
                dirtyFlags |= 0x1000000L;
            }
            else {
                dirtyFlags |= 0x800000L;
            }
        } else {
            sharing = false;
        }
        int previewMessageVisibility;
        int draftMessageVisibility;
        if ((dirtyFlags & 0x1c0L) != 0) {
            if (!preview) {
                previewMessageVisible = false;
            }
            if (!notPreview) {
                draftMessageVisible = false;
            }
            dirtyFlags |= previewMessageVisible ? 0x4000L : 0x2000L;
            dirtyFlags |= draftMessageVisible ? 0x400000L : 0x200000L;
            previewMessageVisibility = previewMessageVisible ? View.VISIBLE : View.GONE;
            draftMessageVisibility = draftMessageVisible ? View.VISIBLE : View.GONE;
        } else {
            previewMessageVisibility = 0;
            draftMessageVisibility = 0;
        }
        // Example: only audience changed, to 2. showPreview stayed false from the skipped block
        // and sharing is false, so the value fetched here alone decides sharingLayout.
        if ((dirtyFlags & 0x800000L) != 0 && viewModel != null) {
            showPreview = viewModel.showPreview();
        }
        long audienceDirty = dirtyFlags & 0x1a2L;
        boolean sharingLayoutVisible = audienceDirty != 0 && (sharing || showPreview);

        if ((dirtyFlags & 0x100L) != 0) {
            // Full refresh only: applies 20f touch delegate padding to both buttons and attaches
            // mCallback1 to the broadcast box once.
            BindingAdapters.setTouchDelegatePadding(this.actionButton, 20f);
            BindingAdapters.setTouchDelegatePadding(this.optionsButton, 20f);
            CompoundButtonBindingAdapter.setListeners(this.broadcastCheckBox, mCallback1, null);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // 0x190 leaves out canSubmit, so a canSubmit change does not reset the points box.
            CompoundButtonBindingAdapter.setChecked(this.pointsCheckBox, pointsEnabled);
        }
        if ((dirtyFlags & 0x191L) != 0) {
            BindingAdapters.setVisible(this.pointsWarningView, showPointsWarning);
        }
        if ((0x180L & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.previewLayout, showPreview);
            // The 0 used when the block was skipped never reaches the view, since this guard tests
            // the same 0x180 mask.
            this.mediaLabelView.setVisibility(mediaVisibility);
        }
        if ((0x188L & dirtyFlags) != 0) {
            BindingAdapters.setVisible(this.postTypeView, postTypeVisible);
        }
        // sharingOptionsLayout follows sharing alone, while sharingLayout can stay visible through
        // showPreview when sharing is off.
        if (audienceDirty != 0) {
            BindingAdapters.setVisible(this.sharingLayout, sharingLayoutVisible);
            BindingAdapters.setVisible(this.sharingOptionsLayout, sharing);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            this.previewMessageView.setVisibility(previewMessageVisibility);
            this.draftMessageView.setVisibility(draftMessageVisibility);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            // CompoundButtonBindingAdapter.setChecked changes the box only when its state differs,
            // and such a change fires mCallback1 as well.
            CompoundButtonBindingAdapter.setChecked(this.broadcastCheckBox, broadcast);
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked) {
        // A local copy keeps the null check and the call on the same object; with no view model
        // the toggle is dropped.
        SubmitViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.onCheckedChanged(buttonView, isChecked);
        }
    }
}
