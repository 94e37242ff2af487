/*
 * Binds an invite screen to an InviteActivity.InviteFragment so that two views forward their
 * clicks to it. The constructor maps six view slots, creates BindingClickListener objects with ids
 * 1 and 2, and then calls invalidateAll, which sets dirty bit 0x2. On the next executeBindings,
 * that bit attaches the listeners to shareUrlText and inviteContactsButton. onClick then routes
 * each id to a fragment method, reading the fragment at click time, which is why setFragment only
 * stores it and marks bit 0x1.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.contacts.InviteActivity;
import com.garlevio.enterprise.iamvz.R;

public class InviteFragmentBinding extends InviteBinding implements app.callback.BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_invite, 3);
        sViewsWithIds.put(R.id.share_app_link_label, 4);
        sViewsWithIds.put(R.id.share_app_link_group, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mCallback2 goes on inviteContactsButton and mCallback1 on shareUrlText; the id each listener
     * was built with matches a case in onClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter that runs after this
            // point marks fresh work instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation sets 0x2, so listeners are attached after construction or after
        // a later invalidateAll; setting the fragment alone (0x1) skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.inviteContactsButton.setOnClickListener(mCallback2);
            this.shareUrlText.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                InviteActivity.InviteFragment inviteFragment = mInviteFragment;
                // inviteFragment != null
                boolean inviteFragmentJavaLangObjectNull = false;
                // A null fragment makes the click do nothing; for example, a tap before
                // setFragment has been called is ignored.
                inviteFragmentJavaLangObjectNull = (inviteFragment) != (null);
                if (inviteFragmentJavaLangObjectNull) {


                    inviteFragment.openInviteContacts();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                InviteActivity.InviteFragment inviteFragment = mInviteFragment;
                // inviteFragment != null
                boolean inviteFragmentJavaLangObjectNull = false;
                inviteFragmentJavaLangObjectNull = (inviteFragment) != (null);
                if (inviteFragmentJavaLangObjectNull) {


                    inviteFragment.shareInviteLink();
                }
                break;
            }
        }
    }
    // Getters and Setters
    @Override
    public void setFragment(@Nullable InviteActivity.InviteFragment Fragment) {

        this.mInviteFragment = Fragment;
        synchronized(this) {
            // This bit keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    // Methods
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the only variable id accepted here; any other id leaves the binding unchanged and
        // returns false.
        if (29 == variableId) {
            setFragment((InviteActivity.InviteFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public InviteFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Slots 0 to 2 are found by layout tag and slots 3 to 5 through the id map; the tags on
        // the root, inviteContactsButton and shareUrlText are cleared once those views are stored.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InviteFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.garlevio.android.voicestorm.customviews.DsButton) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            );
        this.inviteContactsButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareUrlText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new app.callback.BindingClickListener(this, 2);
        mCallback1 = new app.callback.BindingClickListener(this, 1);
        invalidateAll();
    }

}
