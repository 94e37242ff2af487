/*
 * Binds a large share layout to a ShareViewFragment using only click handlers: no observable
 * fields are watched and no values flow into the views. mapBindings fills 40 slots, with the root
 * at 0, slots 1–14 found without ids and slots 15–39 taken from the id table. The private
 * constructor passes these slots to the base class in its parameter order. Fourteen listeners,
 * each carrying a fixed id, are created in the constructor, and executeBindings attaches them when
 * the full-invalidation bit is set. Every tap returns through onClick, which reads mFragment at
 * that moment and calls one of three fragment methods, so setFragment needs no rewiring of
 * listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.customviews.DsButton;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.dscore.ui.components.DsTextView;

import app.ui.BindingAdapters;
import app.callback.BindingClickListener;

/**
 * Clicks are routed through BindingClickListener instances built with a fixed id. Each call
 * returns to onClick, where the id alone selects the fragment method.
 */
public class ShareViewBinding2 extends SharePostBinding2 implements BindingClickListener.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Each value is the id's slot in the bindings array; this table fills slots 15–39.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_channels_list, 15);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.no_channel_helper_text, 16);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.comment_layout_container, 17);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_edit_text_container, 18);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.twitter_comment_container, 19);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.twitter_comment_text, 20);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.facebook_comment_container, 21);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.facebook_comment_text, 22);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.other_comment_container, 23);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.other_comment_text, 24);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.reaction_comment_container, 25);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_reaction_edit, 26);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.tool_tip_anchor_view, 27);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.twitter_char_progress_view, 28);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.bottom_layout_container, 29);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.twitter_icon_container, 30);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.facebook_icon_container, 31);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.other_icon_container, 32);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.extra_channel_text, 33);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_progress, 34);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_other_options, 35);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_other_options_mediums, 36);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_other_options_twitter_display_name, 37);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_other_options_linkedin_display_name, 38);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.share_other_options_xing_display_name, 39);
    }

    /**
     * executeBindings acts only on bit 4, the full invalidation; bit 1 records a fragment change.
     */
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * The fourteen listener fields are assigned once in the constructor, each with its own id from
     * 1 to 14, and none is reassigned.
     */
    @Nullable
    private final View.OnClickListener linkedInClick;

    @Nullable
    private final View.OnClickListener channelIconClick;

    @Nullable
    private final View.OnClickListener twitterIconClick;

    @Nullable
    private final View.OnClickListener otherIconClick;

    @Nullable
    private final View.OnClickListener facebookClick;

    @Nullable
    private final View.OnClickListener otherOptionsClick;

    @Nullable
    private final View.OnClickListener extraOptionsClick;

    @Nullable
    private final View.OnClickListener twitterClick;

    @Nullable
    private final View.OnClickListener extraChannelClick;

    @Nullable
    private final View.OnClickListener facebookIconClick;

    @Nullable
    private final View.OnClickListener shareClick;

    @Nullable
    private final View.OnClickListener closeClick;

    @Nullable
    private final View.OnClickListener editTextClick;

    @Nullable
    private final View.OnClickListener linkedInIconClick;

    public ShareViewBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private ShareViewBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. An index that
        // points at a view of the wrong type throws ClassCastException here, and one that points
        // at a view of the same type silently binds the wrong view.
        super(bindingComponent, root, 0, (LinearLayout) bindings[29], (LinearLayout) bindings[17], (DsTextView) bindings[33],
                (RelativeLayout) bindings[21], (EditText) bindings[22], (ImageButton) bindings[5], (LinearLayout) bindings[31],
                (DsTextView) bindings[2], (DsTextView) bindings[16], (RelativeLayout) bindings[23], (EditText) bindings[24],
                (ImageButton) bindings[6], (LinearLayout) bindings[32], (DsTextView) bindings[3], (FrameLayout) bindings[25],
                (DsButton) bindings[7], (LinearLayout) bindings[15], (FrameLayout) bindings[18], (LinearLayout) bindings[35],
                (LinearLayout) bindings[12], (LinearLayout) bindings[13], (LinearLayout) bindings[10], (LinearLayout) bindings[9],
                (DsTextView) bindings[38], (LinearLayout) bindings[36], (LinearLayout) bindings[14], (LinearLayout) bindings[8],
                (DsTextView) bindings[37], (LinearLayout) bindings[11], (DsTextView) bindings[39], (ProgressBar) bindings[34],
                (EditText) bindings[26], (View) bindings[27], (TwitterCharProgressView) bindings[28], (RelativeLayout) bindings[19],
                (EditText) bindings[20], (ImageButton) bindings[4], (LinearLayout) bindings[30], (DsTextView) bindings[1]);
        // Replaced by 4 in invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        // The fourteen views that later receive click listeners have their tags cleared after
        // mapping, as does the root.
        this.facebookIcon.setTag(null);
        this.facebookLabel.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.otherIcon.setTag(null);
        this.otherLabel.setTag(null);
        this.shareButton.setTag(null);
        this.shareOtherOptionsFifthItem.setTag(null);
        this.shareOtherOptionsSixthItem.setTag(null);
        this.shareOtherOptionsThirdItem.setTag(null);
        this.shareOtherOptionsLinkedin.setTag(null);
        this.shareOtherOptionsSeventhItem.setTag(null);
        this.shareOtherOptionsTwitter.setTag(null);
        this.shareOtherOptionsXing.setTag(null);
        this.twitterIcon.setTag(null);
        this.twitterLabel.setTag(null);
        this.setRootTag(root);

        // Each listener is built once and kept final. Its id must match a case in onClick,
        // and any unmatched id falls to default and does nothing.
        this.otherOptionsClick = new BindingClickListener(this, 10);
        this.linkedInClick = new BindingClickListener(this, 6);
        // Field names and handlers differ: shareClick (id 2) ends up on a label view and clears
        // target inputs, while the listener with id 7 is the one set on shareButton.
        this.shareClick = new BindingClickListener(this, 2);
        this.facebookClick = new BindingClickListener(this, 13);
        this.extraChannelClick = new BindingClickListener(this, 11);
        this.twitterIconClick = new BindingClickListener(this, 7);
        this.extraOptionsClick = new BindingClickListener(this, 14);
        this.twitterClick = new BindingClickListener(this, 8);
        this.closeClick = new BindingClickListener(this, 4);
        this.facebookIconClick = new BindingClickListener(this, 12);
        this.channelIconClick = new BindingClickListener(this, 3);
        this.otherIconClick = new BindingClickListener(this, 9);
        this.editTextClick = new BindingClickListener(this, 5);
        this.linkedInIconClick = new BindingClickListener(this, 1);
        // Runs after every listener field is assigned, so the first executeBindings attaches
        // non-null listeners.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the only bit executeBindings tests, so listeners and touch padding are applied
            // again only after a full invalidation.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 routes to setFragment and 37 to setPreviewEnabled; a value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false.
        if (29 == variableId) {
            this.setFragment((ShareViewFragment) variable);
        } else if (37 == variableId) {
            this.setPreviewEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable ShareViewFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            // executeBindings never tests bit 1. onClick reads mFragment at tap time, so a new
            // fragment takes effect on the next tap without rebinding the views.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setPreviewEnabled(@Nullable Boolean previewEnabled) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No observables are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter running on another
            // thread does not lose its bit.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after construction the flags are 4, so this block runs; if setFragment is the
        // only later change, the flags are 1 and the block is skipped.
        if ((dirtyFlags & 4L) != 0L) {
            // The three icon views get ids 5, 6 and 4, and each of those ids calls
            // onChannelIconClick with the tapped view.
            this.facebookIcon.setOnClickListener(this.editTextClick);
            // The three label views get ids 2, 3 and 1, which call clearTargetInputs; each label
            // also has 40.0f passed to BindingAdapters.setTouchDelegatePadding.
            this.facebookLabel.setOnClickListener(this.shareClick);
            BindingAdapters.setTouchDelegatePadding(this.facebookLabel, 40.0f);
            this.otherIcon.setOnClickListener(this.linkedInClick);
            this.otherLabel.setOnClickListener(this.channelIconClick);
            BindingAdapters.setTouchDelegatePadding(this.otherLabel, 40.0f);
            // shareButton gets id 7, and the seven shareOtherOptions views get ids 8–14; all eight
            // end in fragment.onClick(view).
            this.shareButton.setOnClickListener(this.twitterIconClick);
            this.shareOtherOptionsFifthItem.setOnClickListener(this.facebookIconClick);
            this.shareOtherOptionsSixthItem.setOnClickListener(this.facebookClick);
            this.shareOtherOptionsThirdItem.setOnClickListener(this.otherOptionsClick);
            this.shareOtherOptionsLinkedin.setOnClickListener(this.otherIconClick);
            this.shareOtherOptionsSeventhItem.setOnClickListener(this.extraOptionsClick);
            this.shareOtherOptionsTwitter.setOnClickListener(this.twitterClick);
            this.shareOtherOptionsXing.setOnClickListener(this.extraChannelClick);
            this.twitterIcon.setOnClickListener(this.closeClick);
            this.twitterLabel.setOnClickListener(this.linkedInIconClick);
            BindingAdapters.setTouchDelegatePadding(this.twitterLabel, 40.0f);
        }
    }

    @Override
    public final void onClick(int id, View view) {
        // Each boolean only holds the fragment null check for its own case; none is read after the
        // switch.
        boolean fragmentClearTargetInputsFragmentOnLinkedInIconClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnLinkedInClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnChannelIconClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentClearTargetInputsNull = false;
        boolean fragmentClearTargetInputsFragmentOnExtraOptionsClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnTwitterIconClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnClickNull = false;
        boolean fragmentClearTargetInputsFragmentOnOtherIconClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnClick1Null = false;
        boolean fragmentClearTargetInputsFragmentOnClick2Null = false;
        boolean fragmentClearTargetInputsFragmentOnOtherIconClick1ViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnTwitterClickViewNull = false;
        boolean fragmentClearTargetInputsFragmentOnExtraChannelClickViewNull = false;
        ShareViewFragment fragment = this.mFragment;
        switch (id) {
            // Ids 1–3 call clearTargetInputs and ignore the tapped view.
            case 1:
                fragmentClearTargetInputsFragmentOnLinkedInIconClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnLinkedInIconClickViewNull ) {
                    fragment.clearTargetInputs();
                } break;
            case 2:
                fragmentClearTargetInputsFragmentOnLinkedInClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnLinkedInClickViewNull) {
                    fragment.clearTargetInputs();
                } break;
            case 3:
                fragmentClearTargetInputsFragmentOnChannelIconClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnChannelIconClickViewNull) {
                    fragment.clearTargetInputs();
                } break;
            // Ids 4–6 pass the tapped view to onChannelIconClick.
            case 4:
                fragmentClearTargetInputsFragmentClearTargetInputsNull = fragment != null;
                if (fragmentClearTargetInputsFragmentClearTargetInputsNull) {
                    fragment.onChannelIconClick(view);
                } break;
            case 5:
                fragmentClearTargetInputsFragmentOnExtraOptionsClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnExtraOptionsClickViewNull) {
                    fragment.onChannelIconClick(view);
                } break;
            case 6:
                fragmentClearTargetInputsFragmentOnTwitterIconClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnTwitterIconClickViewNull) {
                    fragment.onChannelIconClick(view);
                } break;
            // Ids 7–14 all pass the view to the fragment's onClick, so the fragment can tell these
            // eight views apart only by the view it receives.
            case 7:
                fragmentClearTargetInputsFragmentOnClickNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnClickNull) {
                    fragment.onClick(view);
                } break;
            case 8:
                fragmentClearTargetInputsFragmentOnOtherIconClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnOtherIconClickViewNull ) {
                    fragment.onClick(view);
                } break;
            case 9:
                fragmentClearTargetInputsFragmentOnClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnClickViewNull) {
                    fragment.onClick(view);
                } break;
            case 10:
                fragmentClearTargetInputsFragmentOnClick1Null = fragment != null;
                if (fragmentClearTargetInputsFragmentOnClick1Null) {
                    fragment.onClick(view);
                } break;
            case 11:
                fragmentClearTargetInputsFragmentOnClick2Null = fragment != null;
                if (fragmentClearTargetInputsFragmentOnClick2Null) {
                    fragment.onClick(view);
                } break;
            case 12:
                fragmentClearTargetInputsFragmentOnOtherIconClick1ViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnOtherIconClick1ViewNull) {
                    fragment.onClick(view);
                } break;
            case 13:
                fragmentClearTargetInputsFragmentOnTwitterClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnTwitterClickViewNull) {
                    fragment.onClick(view);
                } break;
            case 14:
                fragmentClearTargetInputsFragmentOnExtraChannelClickViewNull = fragment != null;
                if (fragmentClearTargetInputsFragmentOnExtraChannelClickViewNull) {
                    fragment.onClick(view);
                } break;
            default: break;
        }
    }
}
