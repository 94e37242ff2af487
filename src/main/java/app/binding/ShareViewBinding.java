/*
 * Binds a horizontal channel item, a LinearLayout root with a channel image and channelText, to a
 * ShareViewFragment that handles taps. The constructor maps three slots, creates
 * BindingClickListener objects with ids 1 and 2, and calls invalidateAll, which sets bit 0x2. When
 * executeBindings sees that bit, it attaches listener 1 to the root and listener 2 to channelText.
 * Both ids lead to onClickChannelList on the current fragment, so a tap on the text and a tap on
 * the row have the same effect.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlevio.android.voicestorm.sharepost.ShareViewFragment;
import com.garlevio.enterprise.iamvz.R;

public class ShareViewBinding extends AddChannelHorizontalBinding implements app.callback.BindingClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.channel_image, 2);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying the flags and zeroing them under the lock keeps a concurrent setShareView
            // from being lost between the read and the reset.
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes only from invalidateAll; setShareView (0x1) does not re-attach listeners,
        // since the fragment is read at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.channelText.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                ShareViewFragment shareView = mShareView;
                // shareView != null
                boolean shareViewJavaLangObjectNull = false;
                // With no fragment set, the click is dropped; reading mShareView into a local
                // first keeps the null check and the call on the same object.
                shareViewJavaLangObjectNull = (shareView) != (null);
                if (shareViewJavaLangObjectNull) {


                    shareView.onClickChannelList();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                ShareViewFragment shareView = mShareView;
                // shareView != null
                boolean shareViewJavaLangObjectNull = false;
                shareViewJavaLangObjectNull = (shareView) != (null);
                if (shareViewJavaLangObjectNull) {


                    shareView.onClickChannelList();
                }
                break;
            }
        }
    }
    // Getters and Setters
    @Override
    public void setShareView(@Nullable ShareViewFragment ShareView) {

        this.mShareView = ShareView;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 29 is the property id reported for the share view, and setVariable accepts the same id.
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
        if (29 == variableId) {
            setShareView((ShareViewFragment) variable);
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

    public ShareViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
        @NonNull View root) {
        // Slots 0 and 1 (the root and channelText) come from layout tags and slot 2 from the id
        // map; the two tags are cleared below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ShareViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            );
        this.channelText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.callback.BindingClickListener(this, 1);
        mCallback2 = new app.callback.BindingClickListener(this, 2);
        invalidateAll();
    }

}
