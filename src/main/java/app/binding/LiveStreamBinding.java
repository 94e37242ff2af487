/*
 * Concrete live-stream binding: it finds a frame layout's eleven slots, passes them up as typed
 * fields, and on a full refresh sets the loading text's dot count to 4. It declares no variables,
 * so the only dirty bit is 0x1. invalidateAll sets it and executeBindings consumes it, which
 * applies the dot count once after construction and again after each later invalidateAll.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.dscore.ui.components.DsTextView;

@SuppressWarnings({"unchecked", "deprecation"})
public class LiveStreamBinding extends VideoPlayerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 2 to 10. Slot 1 is absent here because that view carries an
        // expression and is found by its binding tag.
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_video, 2);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_text, 3);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_progress, 4);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_text_1, 5);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_text_2, 6);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_banner, 7);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_banner_text, 8);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.live_stream_banner_dismiss, 9);
        sViewsWithIds.put(com.garlevio.enterprise.iamvz.R.id.cross_button, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public LiveStreamBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0, the tagged loading text at 1, and the nine id-mapped views at 2
        // to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private LiveStreamBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (com.garlevio.android.voicestorm.customviews.DotAnimatedTextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[7]
            , (DsTextView) bindings[9]
            , (DsTextView) bindings[8]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (DsTextView) bindings[5]
            , (DsTextView) bindings[6]
            , (com.red5pro.streaming.view.R5VideoView) bindings[2]
            );
        // Clears the tag used to locate the loading text during mapping.
        this.loadingText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0x1 set, so the first pass applies the dot count.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a concurrent invalidateAll is kept for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only bit 0x1 exists, so the dot count is written only after invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            this.loadingText.setNoOfDots(4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
