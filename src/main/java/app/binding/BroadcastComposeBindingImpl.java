/*
 * Wires the views of a broadcast compose screen to handler methods on a BroadcastComposeFragment.
 * The constructor maps fifteen view slots, clears the tags on the views it binds, and schedules a
 * first pass. setFragment stores the fragment and raises dirty bit 0x1. executeBindings then
 * points reusable listener stubs at that fragment and installs them on the buttons, the hint text
 * and the schedule switch. Each stub forwards its single callback to one fragment method, and a
 * null fragment leaves all of those views with null listeners.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import com.garlevio.android.voicestorm.broadcast.BroadcastComposeFragment;
import com.garlevio.enterprise.iamvz.R;

public class BroadcastComposeBindingImpl extends BroadcastComposeBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        // Slots 9 to 14 are filled by id lookup. Slots 0 to 8 come from tagged views, with the
        // root layout at slot 0.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.priority, 9);
        viewsWithIds.put(R.id.scrollable_content, 10);
        viewsWithIds.put(R.id.headline, 11);
        viewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.message, 12);
        viewsWithIds.put(R.id.attachment_container, 13);
        viewsWithIds.put(R.id.attach_item_container, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listener stubs, created on first bind and reused
    private RequireAckCheckListener requireAckListener;
    private OptionsClickListener optionsListener;
    private CancelClickListener cancelListener;
    private PostClickListener postListener;
    private RecipientsClickListener recipientsListener;
    private AttachClickListener attachListener;
    private SendClickListener sendListener;
    /**
     * Every bit starts set, so the binding reports pending work until a pass clears it. The
     * constructor's invalidateAll then replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 29 is the fragment variable. Other ids return false and leave the binding unchanged.
        if (29 == variableId) {
            setFragment((BroadcastComposeFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public BroadcastComposeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
    }

    private BroadcastComposeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7],
            (android.widget.LinearLayout) bindings[14], (android.widget.ImageView) bindings[8],
            (android.widget.RelativeLayout) bindings[13], (android.widget.ImageButton) bindings[5],
            (android.widget.EditText) bindings[11], (android.widget.EditText) bindings[12],
            (com.garlevio.dscore.ui.components.DsTextView) bindings[9], (com.garlevio.dscore.ui.components.DsTextView) bindings[1],
            (androidx.appcompat.widget.SwitchCompat) bindings[6], (android.widget.LinearLayout) bindings[10],
            (android.widget.ImageButton) bindings[3], (android.widget.ImageButton) bindings[4],
            (android.widget.ImageButton) bindings[2]
            );
        this.coverImage.setTag(null);
        this.attachImage.setTag(null);
        this.cameraButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        this.scheduleSwitch.setTag(null);
        this.attachButton.setTag(null);
        this.emojiButton.setTag(null);
        this.sendButton.setTag(null);
        setRootTag(root);
        // Schedules the first pass. With no fragment set yet, that pass installs null listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full invalidation. Together with 0x1 from setFragment, it forms the
                // 0x3 mask tested in executeBindings.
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
    public void setFragment(@Nullable BroadcastComposeFragment Fragment) {
        // The fragment is stored before the bit is raised, so the pass requested below reads it.
        // notifyPropertyChanged then tells observers that property 29 changed.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setFragment that lands during the pass sets
        // a new bit and triggers another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BroadcastComposeFragment fragment = mFragment;
        RequireAckCheckListener requireAckCheck = null;
        OptionsClickListener optionsClick = null;
        CancelClickListener cancelClick = null;
        PostClickListener postClick = null;
        RecipientsClickListener recipientsClick = null;
        AttachClickListener attachClick = null;
        SendClickListener sendClick = null;

        // Each stub is created once and then retargeted, so a rebind with a new fragment reuses
        // the same listener objects. If the fragment is null, every local here stays null.
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            requireAckCheck = (this.requireAckListener == null ? (this.requireAckListener = new RequireAckCheckListener()) : this.requireAckListener).setFragment(fragment);
            optionsClick = (this.optionsListener == null ? (this.optionsListener = new OptionsClickListener()) : this.optionsListener).setFragment(fragment);
            cancelClick = (this.cancelListener == null ? (this.cancelListener = new CancelClickListener()) : this.cancelListener).setFragment(fragment);
            postClick = (this.postListener == null ? (this.postListener = new PostClickListener()) : this.postListener).setFragment(fragment);
            recipientsClick = (this.recipientsListener == null ? (this.recipientsListener = new RecipientsClickListener()) : this.recipientsListener).setFragment(fragment);
            attachClick = (this.attachListener == null ? (this.attachListener = new AttachClickListener()) : this.attachListener).setFragment(fragment);
            sendClick = (this.sendListener == null ? (this.sendListener = new SendClickListener()) : this.sendListener).setFragment(fragment);
        }
        // This block runs on either bit even when the fragment is null, so setting a null fragment
        // clears each listener that was installed. Example: setFragment(null) gives flags 0x1,
        // nothing enters the block above, and every setter below receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.coverImage.setOnClickListener(sendClick);
            // The same stub instance serves both image views, so a click on either one reaches the
            // same fragment method.
            this.attachImage.setOnClickListener(sendClick);
            this.cameraButton.setOnClickListener(optionsClick);
            this.hintText.setOnClickListener(recipientsClick);
            // The null third argument means no attribute-change listener for two-way binding is
            // attached. Only the checked-change stub is set.
            CompoundButtonBindingAdapter.setListeners(this.scheduleSwitch, requireAckCheck, null);
            this.attachButton.setOnClickListener(postClick);
            this.emojiButton.setOnClickListener(attachClick);
            this.sendButton.setOnClickListener(cancelClick);
        }
    }
    // Listener Stub Implementations

    public static class OptionsClickListener implements android.view.View.OnClickListener{
        /**
         * The fragment this stub forwards to. executeBindings replaces it on each pass that has a
         * non-null fragment.
         */
        private BroadcastComposeFragment value;
        /**
         * Returns null for a null fragment, so the result can go straight into a setter and clear
         * the listener. Otherwise it returns this same stub.
         */
        public OptionsClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Relies on value being non-null. executeBindings only hands this stub to a view after
            // setting a non-null fragment on it.
            this.value.onRemoveAttachment(arg0); 
        }
    }
    /**
     * Follows the same pattern as the stub above: it holds a fragment, returns null from
     * setFragment for a null one, and forwards each click to a single fragment method.
     */
    public static class CancelClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public CancelClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onEmptyClick(arg0); 
        }
    }
    public static class PostClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public PostClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPriorityClicked(arg0); 
        }
    }
    /**
     * Unlike the click stubs, this one forwards both the switch and its new checked state to the
     * fragment.
     */
    public static class RequireAckCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
        private BroadcastComposeFragment value;
        public RequireAckCheckListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
            this.value.onCheckChangedRequireAck(arg0, arg1); 
        }
    }
    public static class RecipientsClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public RecipientsClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickRecipients(arg0); 
        }
    }
    /**
     * One instance of this stub is installed on two views in executeBindings.
     */
    public static class SendClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public SendClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSenderClicked(arg0); 
        }
    }
    public static class AttachClickListener implements android.view.View.OnClickListener{
        private BroadcastComposeFragment value;
        public AttachClickListener setFragment(BroadcastComposeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAttachClicked(arg0); 
        }
    }
}
