/*
 * Shows the live-stream waiting room for one post. setPost stores the post and marks it dirty, and
 * executeBindings later reads its start date and image map to set one icon's visibility, another
 * icon's image, and a scheduled or not-scheduled message. setPost and invalidateAll each set a bit
 * inside mask 0x3, so either one causes the whole block to be recomputed; the higher bits only
 * select branches within a single run. Dirty flags are read and cleared under the lock, so a
 * setter called during a run marks the next one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.BindingAdapters;

import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import java.util.Map;

public class LiveStreamWaitingBinding extends ActivityLiveStreamWaitingRoomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only slots 4 to 7 are looked up by ID; slots 1 to 3 are found through binding tags, and
        // those three views have their tags cleared in the constructor.
        sViewsWithIds.put(R.id.cross_button, 4);
        sViewsWithIds.put(R.id.live_stream_waiting_info, 5);
        sViewsWithIds.put(R.id.live_stream_waiting_time, 6);
        sViewsWithIds.put(R.id.live_stream_waiting_date, 7);
    }

    private long mDirtyFlags = -1L;

    @NonNull private final FrameLayout root;

    public LiveStreamWaitingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ID 50 is the post; any other ID returns false.
        if (50 == variableId) {
            setPost((DsApiPost) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPost(@Nullable DsApiPost Post) {
        this.mPost = Post;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The post is read once into a local, so a setPost during this run affects only the next
        // run.
        DsApiPost post = mPost;

        boolean postEventStartDateJavaLangObjectNull = false;
        boolean postImagesNull = false;
        java.lang.String postEventStartDateJavaLangObjectNullLiveStreamWaitingScheduledTimestampResourcesGetStringLiveStreamWaitingNotScheduled = null;
        java.lang.Object postEventStartDate = null;
        java.util.Map<java.lang.String,com.garlevio.dsapi.v1.type.DsApiImageInfo> postImages = null;
        boolean postEventStartDateJavaLangObjectNullCommentIconImagesIsEmptyCommentIconVISIBLECommentIconGONE = false;

        if ((dirtyFlags & 0x3L) != 0) {
            if (post != null) {
                postEventStartDate = post.eventStartDate;
                postImages = post.images;
            }

            // True when the post has a start date, despite the Null in its name; a null post
            // leaves both date and images null.
            postEventStartDateJavaLangObjectNull = (postEventStartDate) != (null);
            postImagesNull = (postImages) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (postEventStartDateJavaLangObjectNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Bit 0x4 records that the image map exists and gates the isEmpty call just below,
                // so that call never runs on null.
                if (postImagesNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // Example: a post with a start date gets the scheduled string, while a null post or
            // one with no date gets the not-scheduled string; both strings come from the timestamp
            // view's resources.
            postEventStartDateJavaLangObjectNullLiveStreamWaitingScheduledTimestampResourcesGetStringLiveStreamWaitingNotScheduled = ((postEventStartDateJavaLangObjectNull) ? (timestamp.getResources().getString(R.string.live_stream_waiting_scheduled)) : (timestamp.getResources().getString(R.string.live_stream_waiting_not_scheduled)));
        }
        // the emptiness check is only evaluated when images are present
        boolean postImagesIsEmpty = (dirtyFlags & 0x4L) != 0 && postImages != null ? postImages.isEmpty() : false;
        if ((dirtyFlags & 0x3L) != 0) {
            // The flag is true when the image map is null or empty; a map with entries makes it
            // false.
            postEventStartDateJavaLangObjectNullCommentIconImagesIsEmptyCommentIconVISIBLECommentIconGONE = postImagesNull ? true : postImagesIsEmpty;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: images null gives true for likeIcon, and a map with one entry gives false;
            // commentIcon receives the map itself, and the timestamp receives the message chosen
            // above.
            BindingAdapters.setVisible(this.likeIcon, postEventStartDateJavaLangObjectNullCommentIconImagesIsEmptyCommentIconVISIBLECommentIconGONE);
            BindingAdapters.setVisibleIfNotEmpty(this.commentIcon, postImages);
            BindingAdapters.setImageUrlFromMap(this.commentIcon, postImages, null, null, 0L, false, null, 0);
            TextViewBindingAdapter.setText(this.timestamp, postEventStartDateJavaLangObjectNullLiveStreamWaitingScheduledTimestampResourcesGetStringLiveStreamWaitingNotScheduled);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask, so after invalidateAll every view is rebound even
            // with no post set.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private LiveStreamWaitingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (TextView) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        this.likeIcon.setTag(null);
        this.commentIcon.setTag(null);
        this.timestamp.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

}
