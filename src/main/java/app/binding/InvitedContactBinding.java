/*
 * Shows a Contact in an invited-contact row: displayText goes to nameText, subtitleText goes to
 * emailText, and emailText is hidden when subtitleText is null. setContact stores the contact,
 * sets dirty bit 0x1 and requests a rebind. executeBindings then snapshots and clears the flags
 * under the lock before writing the views, so a change made during a pass marks the binding dirty
 * again instead of being lost.
 */
package app.binding;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.dscore.ui.components.DsTextView;

@SuppressWarnings({"unchecked", "deprecation"})
public class InvitedContactBinding extends InvitedContactItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 3 to 5. Slots 1 and 2 hold the two text views, which are
        // found through their binding tags because they carry expressions.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.invited_contact_image, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.contact_info_layout, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.invited_label, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public InvitedContactBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, two tagged views at 1 and 2, and three id-mapped views at 3 to
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private InvitedContactBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (DsTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (DsTextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (DsTextView) bindings[5]
            );
        // Clears the tags mapBindings used to find the two bound text views.
        this.nameText.setTag(null);
        this.emailText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-refresh bit 0x2. executeBindings tests mask 0x3, so a full
                // invalidation still rewrites both texts and the email visibility.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 15 is routed to setContact. Any other id returns false, telling the caller
        // this layout does not own that variable.
        if (15 == variableId) {
            setContact((Contact) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContact(@Nullable Contact Contact) {
        this.contact = Contact;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the same lock setContact uses, so a bit set during
        // this pass survives into the next one.
        long dirtyFlags = 0;
        SpannableString contactDisplayName = null;
        boolean contactHasAnEmailAddress = false;
        SpannableString contactEmailAddress = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so a concurrent setContact cannot change the contact partway
        // through this pass.
        final com.garlevio.android.voicestorm.contacts.Contact contact = this.contact;

        // Mask 0x3 means the contact changed (0x1) or a full refresh is due (0x2). After
        // construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the views are written.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null contact both strings stay null and the email flag ends false, so
                // both texts are cleared and emailText is hidden.
                if (contact != null) {
                    // read Contact.subtitleText
                    contactEmailAddress = contact.subtitleText;
                    // read Contact.displayText
                    contactDisplayName = contact.displayText;
                }


                // read Contact.subtitleText != null
                contactHasAnEmailAddress = (contactEmailAddress) != (null);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contactDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailText, contactEmailAddress);
            app.ui.BindingAdapters.setVisible(this.emailText, contactHasAnEmailAddress);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contact
        flag 1 (0x2L): null
    flag mapping end*/
}
