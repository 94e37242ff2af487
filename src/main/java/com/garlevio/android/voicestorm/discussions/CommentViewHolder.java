package com.garlevio.android.voicestorm.discussions;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CommentItemBinding;
import app.util.AvatarBinder;
import app.util.DateFormatter;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

/**
 * One comment row of DiscussionCommentsAdapter (item_internal_discussion_comment): the commenter's
 * avatar, name and text, the date, the edited mark, the like count and the like, reply and replies
 * actions. The action views carry this holder as their tag; their clicks go to the adapter.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
    private final DiscussionCommentsAdapter adapter;
    private final CommentItemBinding binding;
    private DsApiDiscussionComment comment;
    private boolean expanded;

    public CommentViewHolder(DiscussionCommentsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.binding = DataBindingUtil.bind(itemView);
    }

    public DsApiDiscussionComment getComment() {
        return comment;
    }

    public void bind(@NonNull DsApiDiscussionComment comment, boolean expanded) {
        this.comment = comment;
        this.expanded = expanded;
        binding.setComment(adapter);
        binding.setCommentTag(this);
        binding.setTextColor(VoiceStormApp.appContext.getThemeColor());

        String name = comment.creatorInfo != null && comment.creatorInfo.displayName != null
                ? comment.creatorInfo.displayName : "";
        DsApiEnums.CommentVisibilityStatus status = comment.getVisibilityStatus();
        String text = status == DsApiEnums.CommentVisibilityStatus.MemberDeleted
                ? itemView.getContext().getString(R.string.comment_deleted)
                : comment.commentText;
        SpannableStringBuilder line = new SpannableStringBuilder(name);
        line.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.append(name.isEmpty() ? "" : " ").append(text == null ? "" : text);
        binding.itemCommentCommenterAndCommentText.setText(line);
        if (comment.creatorInfo != null) {
            AvatarBinder.bind(binding.itemCommentCommenterImage, comment.creatorInfo);
        }
        binding.itemCommentDate.setText(DateFormatter.formatDate(itemView.getContext(), comment.createdDate));
        boolean edited = comment.modifiedDate != null && comment.createdDate != null
                && comment.modifiedDate.after(comment.createdDate);
        binding.itemCommentEdited.setVisibility(edited ? View.VISIBLE : View.GONE);
        binding.itemCommentDotEdited.setVisibility(edited ? View.VISIBLE : View.GONE);
        binding.replyText.setText(R.string.discussion_comment_reply);
        updateLikeState();
        onReplyAdded();
        binding.executePendingBindings();
    }

    /** The like action and count follow the comment's like state. */
    public void updateLikeState() {
        binding.itemCommentLikeProgressView.setLoading(false);
        binding.showRepliesText.setText(comment.isLikedByUser ? R.string.comment_unlike : R.string.comment_like);
        binding.likeCount.setText(itemView.getResources().getQuantityString(
                R.plurals.internal_discussions_likes_count, (int) comment.numberOfLikes, comment.numberOfLikes));
        binding.likeButton.setVisibility(comment.numberOfLikes > 0 ? View.VISIBLE : View.GONE);
    }

    /** Like updateLikeState, and the replies line shows the row's expansion. */
    public void refreshLikeState() {
        expanded = true;
        updateLikeState();
        onReplyAdded();
    }

    /** The replies line: how many replies there are, while the row is collapsed. */
    public void onReplyAdded() {
        boolean show = comment.numberOfReplies > 0 && !expanded;
        binding.unlikeText.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            binding.unlikeText.setText(itemView.getResources().getQuantityString(
                    R.plurals.comment_show_more_replies, (int) comment.numberOfReplies, comment.numberOfReplies));
        }
    }

    public void unbind() {
        binding.setComment(null);
        binding.setCommentTag(null);
    }

    /** The row's actions (the binding sends the clicks of the tagged views here). */
    public interface CommentActionListener {
        void onItemClick(@NonNull View anchor);

        void onReplyClick(@NonNull View anchor);

        void onEditClick(@NonNull View anchor);

        void onDeleteClick(@NonNull View anchor);

        void onShowReplies(@NonNull View anchor);

        void onLikeClick(@NonNull View anchor);

        void onUnlikeClick(@NonNull View anchor);
    }
}
