/*
 * Binds a comment row to three variables: a CommentActionListener, a text color and a tag object.
 * Each variable has its own dirty bit (0x1, 0x2, 0x4), and invalidateAll sets 0x8. executeBindings
 * reapplies only the groups whose bits are set: the click listeners on four views, the text color
 * on four text views, and the tag on four views. Each of the four nested listener classes forwards
 * a click to one CommentActionListener method. Their instances are created on first need and then
 * rebound to whichever comment is current.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garlevio.android.voicestorm.discussions.CommentViewHolder.CommentActionListener;
import com.garlevio.enterprise.iamvz.R;

public class CommentItemBindingImpl extends CommentItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        // Slots 6 to 19 are found by id; slots 0 to 5 have no entry here, and the constructor
        // clears the tags of six views.
        viewIdMap.put(R.id.item_comment_commenter_image, 6);
        viewIdMap.put(R.id.internal_discussion_user_comment_date_actions, 7);
        viewIdMap.put(R.id.item_comment_commenter_and_comment_text, 8);
        viewIdMap.put(R.id.item_comment_like_progress_view, 9);
        viewIdMap.put(R.id.item_comment_dot_reply, 10);
        viewIdMap.put(R.id.item_comment_like_image, 11);
        viewIdMap.put(R.id.item_comment_dot_edited, 12);
        viewIdMap.put(R.id.item_comment_edited, 13);
        viewIdMap.put(R.id.item_comment_dot_date, 14);
        viewIdMap.put(R.id.item_comment_date, 15);
        viewIdMap.put(R.id.alt_text_border_top, 16);
        viewIdMap.put(R.id.alt_text, 17);
        viewIdMap.put(R.id.alt_text_border_bottom, 18);
        viewIdMap.put(R.id.item_comment_replies_container, 19);
    }

    /**
     * These cached listeners stay null until the first bind with a non-null comment, and the same
     * instances are reused afterwards.
     */
    private TertiaryClickListener tertiaryListener;
    private SecondaryClickListener secondaryListener;
    private ActionClickListener actionListener;
    private QuaternaryClickListener quaternaryListener;

    public CommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, slots 0 to 19.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includedLayouts, viewIdMap));
    }
    private CommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[17]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[15]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[14]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[12]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[10]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[13]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[4]
            , (android.widget.ImageButton) bindings[11]
            , (com.garlevio.android.voicestorm.customviews.ProgressView) bindings[9]
            , (android.widget.FrameLayout) bindings[19]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[2]
            , (com.garlevio.dscore.ui.components.DsTextView) bindings[5]
            );
        // The binding tags used by mapBindings are cleared, so that the tag slots of
        // showRepliesText, likeButton, replyText and unlikeText can later hold commentTag.
        this.rootLayout.setTag(null);
        this.showRepliesText.setTag(null);
        this.likeButton.setTag(null);
        this.likeCount.setTag(null);
        this.replyText.setTag(null);
        this.unlikeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of each of the masks 0x9, 0xa and 0xc, so a full invalidation
                // reapplies the listeners, the colors and the tags.
                mDirtyFlags = 0x8L;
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
        // Ids 28, 1 and 65 match the ids each setter passes to notifyPropertyChanged; any other id
        // returns false.
        if (28 == variableId) {
            setComment((CommentActionListener) variable);
        }
        else if (1 == variableId) {
            setTextColor((java.lang.Integer) variable);
        }
        else if (65 == variableId) {
            // The tag is an arbitrary Object, so it is passed on without a cast.
            setCommentTag(variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable CommentActionListener Comment) {
        this.comment = Comment;
        synchronized(this) {
            // Bit 0x1 marks the comment listener as changed; OR keeps bits that are already
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setTextColor(int TextColor) {
        this.textColor = TextColor;
        synchronized(this) {
            // Bit 0x2 marks the text color as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCommentTag(@Nullable java.lang.Object CommentTag) {
        this.commentTag = CommentTag;
        synchronized(this) {
            // Bit 0x4 marks the tag as changed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Forwards a click on the view it is set on to onReplyClick of the bound comment listener.
     */
    public static class TertiaryClickListener implements android.view.View.OnClickListener{
        private CommentActionListener comment;

        public TertiaryClickListener bind(CommentActionListener comment) {
            this.comment = comment;
            // Returning null for a null comment lets the caller pass the result straight to
            // setOnClickListener, which then clears the listener.
            return (comment == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.comment.onReplyClick(arg0);
        }
    }
    /**
     * Forwards a click to onUnlikeClick; bind returns null for a null comment, as in the other
     * three listeners.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener{
        private CommentActionListener comment;

        public SecondaryClickListener bind(CommentActionListener comment) {
            this.comment = comment;
            return (comment == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.comment.onUnlikeClick(arg0);
        }
    }
    /**
     * Forwards a click to onLikeClick of the bound comment listener.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener{
        private CommentActionListener comment;

        public ActionClickListener bind(CommentActionListener comment) {
            this.comment = comment;
            return (comment == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.comment.onLikeClick(arg0);
        }
    }
    /**
     * Forwards a click to onShowReplies of the bound comment listener.
     */
    public static class QuaternaryClickListener implements android.view.View.OnClickListener{
        private CommentActionListener comment;

        public QuaternaryClickListener bind(CommentActionListener comment) {
            this.comment = comment;
            return (comment == null) ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.comment.onShowReplies(arg0);
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs mid-bind schedules a
            // new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CommentActionListener comment = this.comment;
        int textColor = this.textColor;
        java.lang.Object commentTag = this.commentTag;
        CommentItemBindingImpl.ActionClickListener commentLikeOnClickAndroidViewViewOnClickListener = null;
        CommentItemBindingImpl.TertiaryClickListener commentReplyOnClickAndroidViewViewOnClickListener = null;
        CommentItemBindingImpl.QuaternaryClickListener commentReplyRepliesOnClickAndroidViewViewOnClickListener = null;
        CommentItemBindingImpl.SecondaryClickListener commentUnlikeOnClickAndroidViewViewOnClickListener = null;

        // The listeners are built only when the comment or the invalidation bit is set and the
        // comment is non-null; otherwise the four locals stay null.
        if ((dirtyFlags & 0x9L) != 0 && comment != null) {
            // listener instances are created once and re-bound to the current comment
            commentLikeOnClickAndroidViewViewOnClickListener = (((actionListener == null) ? (actionListener = new ActionClickListener()) : actionListener).bind(comment));
            commentReplyOnClickAndroidViewViewOnClickListener = (((tertiaryListener == null) ? (tertiaryListener = new TertiaryClickListener()) : tertiaryListener).bind(comment));
            commentReplyRepliesOnClickAndroidViewViewOnClickListener = (((quaternaryListener == null) ? (quaternaryListener = new QuaternaryClickListener()) : quaternaryListener).bind(comment));
            commentUnlikeOnClickAndroidViewViewOnClickListener = (((secondaryListener == null) ? (secondaryListener = new SecondaryClickListener()) : secondaryListener).bind(comment));
        }
        // 0xa is 0x2 | 0x8. After setTextColor alone the flags are 0x2, so only this block runs,
        // because 0x2 & 0x9 and 0x2 & 0xc are both 0. likeCount gets the color but no tag or
        // listener.
        if ((dirtyFlags & 0xaL) != 0) {

            this.showRepliesText.setTextColor(textColor);
            this.likeCount.setTextColor(textColor);
            this.replyText.setTextColor(textColor);
            this.unlikeText.setTextColor(textColor);
        }
        // 0xc is 0x4 | 0x8, so the same tag goes onto four views whenever the tag changes or
        // everything is invalidated.
        if ((dirtyFlags & 0xcL) != 0) {

            this.showRepliesText.setTag(commentTag);
            this.likeButton.setTag(commentTag);
            this.replyText.setTag(commentTag);
            this.unlikeText.setTag(commentTag);
        }
        // This check is kept apart from the one that builds the listeners. For example,
        // setComment(null) gives flags 0x1, so no listeners are built, but this block still runs
        // and sets null on all four views, removing the old listeners.
        if ((dirtyFlags & 0x9L) != 0) {

            this.showRepliesText.setOnClickListener(commentReplyRepliesOnClickAndroidViewViewOnClickListener);
            this.likeButton.setOnClickListener(commentLikeOnClickAndroidViewViewOnClickListener);
            this.replyText.setOnClickListener(commentReplyOnClickAndroidViewViewOnClickListener);
            this.unlikeText.setOnClickListener(commentUnlikeOnClickAndroidViewViewOnClickListener);
        }
    }
    /**
     * Every bit starts set until the constructor's invalidateAll narrows the flags to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
