/*
 * Declares the typed binding for the comment likes screen. It exposes the root frame and a
 * bindable like count whose setter a subclass supplies, and its static helpers inflate the comment
 * likes layout into an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garlevio.enterprise.iamvz.R;

public abstract class ActivityDiscussionCommentLikesBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout rootLayout;
    @Bindable
    protected long mLikeCount;

    protected ActivityDiscussionCommentLikesBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setLikeCount(long likeCount);

    @NonNull
    public static ActivityDiscussionCommentLikesBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, so callers need not pass
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivityDiscussionCommentLikesBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        // attachToRoot decides whether the inflated view is added to root. The result is the
        // generated subclass for this layout.
        return ViewDataBinding.<ActivityDiscussionCommentLikesBinding>inflateInternal(inflater, R.layout.activity_discussion_comment_likes, root, attachToRoot, component);
    }
}
