package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;

import com.garlevio.android.voicestorm.messaging.MessageBarFragment;
import com.garlevio.enterprise.iamvz.R;

/**
 * Binding of fragment_message_bar for MessageBarFragment: send and attach buttons follow the
 * fragment's observable fields (hasSendableText, canAttachPost, canSearch); their clicks call
 * submitText and openSearch.
 */
public class MessageBarBindingImpl extends MessageBarBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.attachment_container, 4);
        sViewsWithIds.put(R.id.cancel_attachment, 5);
        sViewsWithIds.put(R.id.post_attachment_title, 6);
    }
    private final Observable.OnPropertyChangedCallback rebind = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            requestRebind();
        }
    };
    private long dirtyFlags = -1L;

    public MessageBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private MessageBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
                , (com.garlevio.dscore.ui.components.DsTextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.Button) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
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
        if (variable instanceof MessageBarFragment) {
            setFragment((MessageBarFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFragment(@Nullable MessageBarFragment fragment) {
        if (mFragment != null) {
            mFragment.hasSendableText.removeOnPropertyChangedCallback(rebind);
            mFragment.canAttachPost.removeOnPropertyChangedCallback(rebind);
            mFragment.canSearch.removeOnPropertyChangedCallback(rebind);
        }
        mFragment = fragment;
        if (fragment != null) {
            fragment.hasSendableText.addOnPropertyChangedCallback(rebind);
            fragment.canAttachPost.addOnPropertyChangedCallback(rebind);
            fragment.canSearch.addOnPropertyChangedCallback(rebind);
        }
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        MessageBarFragment fragment = mFragment;
        if (fragment == null) {
            sendButton.setOnClickListener(null);
            attachButton.setOnClickListener(null);
            return;
        }
        sendButton.setEnabled(fragment.hasSendableText.get());
        sendButton.setOnClickListener(fragment::submitText);
        attachButton.setVisibility(fragment.canAttachPost.get() && fragment.canSearch.get() ? View.VISIBLE : View.GONE);
        attachButton.setOnClickListener(fragment::openSearch);
    }
}
