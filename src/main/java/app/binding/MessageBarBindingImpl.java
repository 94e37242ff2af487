/*
 * Binds a LinearLayout-rooted layout to a MessageBarFragment. Four observable fields on the
 * fragment drive whether the input is enabled, plus the enabled state, visibility and click
 * handlers of the send and attach buttons. setFragment, or a change in any of those observables,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the
 * flags, reads only the values whose bits are set, re-registers those observables and writes them
 * to the views. Bits 1, 2, 4 and 8 belong to observable slots 0–3, bit 16 marks a new fragment and
 * bit 32 a full invalidation. Click handlers are two small listener objects that are created once
 * and re-pointed at the current fragment on each rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.dscore.ui.components.DsTextView;

public class MessageBarBindingImpl extends MessageBarBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids here fill bindings slots 4–6; slot 0 is the root, and slots 1–3 hold views that
        // mapBindings locates without this table.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.attachment_container, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.cancel_attachment, 5);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.post_attachment_title, 6);
    }

    private long mDirtyFlags;
    @NonNull
    private final LinearLayout rootLayout;

    public MessageBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MessageBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots later used with updateRegistration, one for each
        // fragment field that is watched.
        super(bindingComponent, root, 4, (FrameLayout) bindings[4], (ImageView) bindings[5], (AppCompatEditText) bindings[2],
                (DsTextView) bindings[6], (ImageView) bindings[1], (Button) bindings[3]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The views in slots 1–3 have their tags cleared after mapping, the same as the root.
        this.messageInput.setTag(null);
        this.sendButton.setTag(null);
        this.attachButton.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is a bit that every mask in executeBindings includes, so a full invalidation
            // refreshes every view.
            this.mDirtyFlags = 32L;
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
        // 29 matches the id passed to notifyPropertyChanged in setFragment; any other id returns
        // false, which tells the caller the variable does not belong to this layout.
        if (29 == variableId) {
            this.setFragment((MessageBarFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable MessageBarFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // Bit 16 is also in every mask, so a new fragment re-reads all four observables and
            // rebuilds both click listeners.
            this.mDirtyFlags |= 16L;
        }
        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: 0 for canSearch, 1
        // for unreadCount, 2 for canAttachPost and 3 for hasSendableText.
        switch (localFieldId) {
            case 0 :
                return this.onPostEnabledChanged((ObservableBoolean) observable, fieldId);
            case 1 :
                return this.onProgressChanged((ObservableInt) observable, fieldId);
            case 2 :
                return this.onAttachmentVisibleChanged((ObservableBoolean) observable, fieldId);
            case 3 :
                return this.onUploadingChanged((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    private boolean onPostEnabledChanged(ObservableBoolean observable, int fieldId) {
        // fieldId 0 is what an observable reports when its whole value changes; any other id
        // leaves the flags untouched and returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressChanged(ObservableInt observable, int fieldId) {
        // Bit 2 is tested only by the unreadCount read and the sendButton visibility write.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onAttachmentVisibleChanged(ObservableBoolean observable, int fieldId) {
        // Bit 4 is tested only by the canAttachPost read and attachButton.setEnabled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onUploadingChanged(ObservableBoolean observable, int fieldId) {
        // Bit 8 is tested only by the hasSendableText read and sendButton.setEnabled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a change that arrives during the
            // rest of this method sets a fresh bit and triggers another pass instead of being
            // lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        boolean inputEnabled = false;
        boolean cancelEnabled = false;
        boolean postEnabled = false;
        View.OnClickListener cancelClick = null;
        MessageBarFragment fragment = this.mFragment;
        int postVisibility = 0;
        View.OnClickListener postClick = null;
        // 63 is all six bits (1+2+4+8+16+32); if none is set there is nothing to read.
        if ((dirtyFlags & 63L) != 0L) {
            // 49 is 32|16|1: a full invalidation, a new fragment or a canSearch change. For
            // example, flags of 1 pass this test and fail the 50, 52, 56 and 48 tests, so only
            // messageInput is touched.
            if ((dirtyFlags & 49L) != 0L) {
                ObservableBoolean inputEnabledObservable = fragment != null ? fragment.canSearch : null;
                // Re-registering slot 0 moves the change listener to the current fragment's
                // observable, or drops it when the fragment is null.
                this.updateRegistration(0, inputEnabledObservable);
                // With no fragment or no observable, the input falls back to disabled.
                inputEnabled = inputEnabledObservable != null ? inputEnabledObservable.get() : false;
            }
            if ((dirtyFlags & 50L) != 0L) {
                ObservableInt postVisibilityObservable = null;
                if (fragment != null) {
                    postVisibilityObservable = fragment.unreadCount;
                }
                this.updateRegistration(1, postVisibilityObservable);
                // The int goes straight to setVisibility, so it must hold View.VISIBLE, INVISIBLE
                // or GONE; with no fragment it is 0, which is VISIBLE.
                postVisibility = postVisibilityObservable != null ? postVisibilityObservable.get() : 0;
            }
            if ((dirtyFlags & 52L) != 0L) {
                ObservableBoolean cancelEnabledObservable = fragment != null ? fragment.canAttachPost : null;
                this.updateRegistration(2, cancelEnabledObservable);
                cancelEnabled = cancelEnabledObservable != null ? cancelEnabledObservable.get() : false;
            }
            if ((dirtyFlags & 56L) != 0L) {
                ObservableBoolean postEnabledObservable = fragment != null ? fragment.hasSendableText : null;
                this.updateRegistration(3, postEnabledObservable);
                postEnabled = postEnabledObservable != null ? postEnabledObservable.get() : false;
            }
            // 48 is 32|16: the listeners depend only on which fragment is set, not on any
            // observable.
            if ((dirtyFlags & 48L) != 0L) {
                if (fragment != null) {
                    PostClickListener postClickListener = this.postListener;
                    // Each listener object is created on first need and then reused, with bind
                    // pointing it at the current fragment.
                    if (postClickListener == null) {
                        postClickListener = new PostClickListener();
                        this.postListener = postClickListener;
                    }
                    postClick = postClickListener.bind(fragment);

                    CancelClickListener cancelClickListener = this.cancelListener;
                    if (cancelClickListener== null) {
                        cancelClickListener= new CancelClickListener();
                        this.cancelListener= cancelClickListener;
                    }
                    cancelClick = cancelClickListener.bind(fragment);           }
            }
        }
        // Each view write repeats the mask used for its read, so a view is touched only when its
        // value was recomputed in this pass.
        if ((dirtyFlags & 49L) != 0L) {
            this.messageInput.setEnabled(inputEnabled);
        }

        // When the fragment is null both listeners stay null, and setOnClickListener(null) removes
        // any earlier handler.
        if ((dirtyFlags & 48L) != 0L) {
            this.sendButton.setOnClickListener(postClick);
            this.attachButton.setOnClickListener(cancelClick);
        }
        if ((dirtyFlags & 56L) != 0L) {
            this.sendButton.setEnabled(postEnabled);
        }
        if ((dirtyFlags & 50L) != 0L) {
            this.sendButton.setVisibility(postVisibility);
        }
        if ((dirtyFlags & 52L) != 0L) {
            this.attachButton.setEnabled(cancelEnabled);
        }
    }
    private MessageBarBindingImpl.PostClickListener postListener;
    private MessageBarBindingImpl.CancelClickListener cancelListener;

    /**
     * Holds one fragment at a time; bind returns null for a null fragment, so callers can pass the
     * result directly to setOnClickListener.
     */
    public static class PostClickListener implements View.OnClickListener {
        private MessageBarFragment fragment;

        public MessageBarBindingImpl.PostClickListener bind(MessageBarFragment fragment) {
            this.fragment = fragment;
            return this.fragment== null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Calls submitText on whichever fragment the latest bind stored.
            this.fragment.submitText(view);
        }
    }

    public static class CancelClickListener implements View.OnClickListener {
        private MessageBarFragment fragment;

        public MessageBarBindingImpl.CancelClickListener bind(MessageBarFragment fragment) {
            this.fragment = fragment;
            return this.fragment== null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Calls openSearch on whichever fragment the latest bind stored.
            this.fragment.openSearch(view);
        }
    }
}
