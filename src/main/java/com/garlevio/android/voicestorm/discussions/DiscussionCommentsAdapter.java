/*
 * Adapter that lists the comments of one source, picked by a type string and a numeric id, reading
 * them from PostRepository by position. It caches the row count, and -1 means it must be read
 * again on the next getItemCount. When there are no comments it shows one placeholder row instead.
 * Repository callbacks such as onCommentAdded, onCommentsLoaded and onCommentUpdated turn data
 * changes into precise RecyclerView notifications. Clicks from comment rows open a delete dialog,
 * queue delete or like jobs, or drive the CommentBarFragment. setSource must run before
 * onCommentsLoaded, which reads the stored source type.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;

import app.comment.jobs.CommentLikeJob;
import app.comment.jobs.DeleteCommentJob;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.ProgressView;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.enterprise.iamvz.R;

import app.util.ErrorMessages;
import app.util.ViewUtils;

import widget.TabLabelBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiscussionCommentsAdapter extends EndlessScrollAdapter implements CommentViewHolder.CommentActionListener, PostRepository.CommentsObserver {

    public interface OnCommentActionListener {
        void onCommentSelected(@NonNull RecyclerView.ViewHolder holder, int position);

        default void onCommentsEmpty() {
        }
    }

    private static final String LOG_TAG = "f";

    /**
     * Comments shown expanded, passed to bind as a flag; entries are dropped when their row is
     * recycled.
     */
    private Set<DsApiDiscussionComment> expandedComments = new HashSet<>();
    private HelperActivity activity;
    /**
     * Set and cleared only through the public setters here; the adapter itself does not read it.
     */
    private DsApiDiscussionComment activeComment;
    private OnCommentActionListener actionListener;
    private String sourceType;
    private long sourceId;
    /**
     * Cached comment count; -1 forces getItemCount to reload it from the repository, and 0 means
     * the single placeholder row is shown.
     */
    private int itemCount;
    private boolean emptyStateShown;
    /**
     * ProgressView of the last queued like job, so onApiError can stop its spinner when request
     * 9857 fails.
     */
    private ProgressView pendingLikeView;
    int lastKnownCount;

    public DiscussionCommentsAdapter(@NonNull final HelperActivity _activity) {
        activity = _activity;
        // Stable ids come from getItemId: comment ids, or -2 for the placeholder.
        setHasStableIds(true);
    }

    private void expandComment(@NonNull final DsApiDiscussionComment comment) {
        expandedComments.add(comment);
    }

    private void deleteComment(final DsApiDiscussionComment comment, DialogInterface dialogInterface, int i) {

        // Request code 4855 is what onApiError matches to show the delete error message.
        final DeleteCommentJob deleteCommentJob = new DeleteCommentJob(getActivity(), 4855, comment);
        VoiceStormApp.appContext.getJobManager().addJob(deleteCommentJob);
    }

    @Override
    public void onApiError(final DsApiResponse dsApiResponse, final int requestType) {
        // request codes match the ones given to the delete and like jobs
        switch (requestType) {
            case 4855:
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.delete_discussion_comment_error, dsApiResponse.error));
                break;
            case 9857:
                ViewUtils.showToast(getContext(), ErrorMessages.getErrorMessage(getContext(), R.string.like_discussion_comment_error, dsApiResponse.error));
                if (pendingLikeView != null) {
                    pendingLikeView.setLoading(false);
                }
                break;
        }
    }

    public DsApiDiscussionComment getActiveComment() {
        return activeComment;
    }

    /**
     * Returns "" for an empty payload list or a first element that is not a String (the
     * ClassCastException is swallowed), so onBindViewHolder falls through to a full bind.
     */
    private String firstStringOrEmpty(@NonNull final List payloads) {
        if (payloads.size() < 1) {
            return "";
        }
        try {
            return (String) payloads.get(0);
        } catch (final Exception _e) {
        }
        return "";
    }

    @Override
    public int getItemCount() {
        // After setSource or onCommentsChanged the count is -1, so it is fetched once here and
        // reused until the next reset.
        if (itemCount < 0) {
            itemCount = PostRepository.getComments(sourceType, sourceId).size();
        }
        if (itemCount == 0) {
            // The listener hears onCommentsEmpty once per switch into the empty state, not on
            // every count query.
            if (emptyStateShown == false && actionListener != null) {
                actionListener.onCommentsEmpty();
            }
            emptyStateShown = true;
            // The placeholder takes the one row, so an empty list still shows something.
            return 1;
        }
        emptyStateShown = false;
        return itemCount;
    }

    @Override
    public int getItemViewType(final int position) {
        // Reads the cached count, which getItemCount has already resolved from -1 by the time rows
        // are laid out.
        return ((itemCount == 0) && (position == 0)) ? 0 : 5;
    }

    public HelperActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    // this allows usage of notifyItemChanged(..., payload)
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull final List payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof EmptyCommentsViewHolder) {
            ((EmptyCommentsViewHolder) holder).bindEmptyState();
        } else {

            final DsApiDiscussionComment comment = getCommentAt(position);
            // Payloads come from onCommentUpdated through notifyItemChanged; "ADDED_REPLY" and
            // "LIKE" refresh only one part of the row instead of rebinding all of it.
            final String payload = firstStringOrEmpty(payloads);
            switch (payload) {
                case "ADDED_REPLY":
                    ((CommentViewHolder) holder).updateRepliesCount();
                    break;
                case "LIKE":
                    final CommentViewHolder viewHolder = (CommentViewHolder) holder;
                    viewHolder.updateLikeState();
                    break;
                default:
                    ((CommentViewHolder) holder).bind(comment, expandedComments.contains(comment));
                    break;
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case 0:
                // View type 0 is used only for the placeholder row, as chosen in getItemViewType.
                return new EmptyCommentsViewHolder(this, new TabLabelBuilder(getContext())
                        .build());
            default: {
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_internal_discussion_comment, parent, false);
                // The adapter listens to each row's actions, so all the click callbacks below run
                // here.
                final CommentViewHolder holder = new CommentViewHolder(getContext(), DataBindingUtil.bind(itemView));
                holder.setListener(this);
                return holder;
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        if (emptyStateShown) {
            // The placeholder gets a fixed id of -2, apart from the comment ids.
            return -2;
        } else {
            return getCommentAt(position).commentId;
        }
    }

    @Override
    public void onCommentAdded(final DsApiDiscussionComment comment, int position) {
        // While the placeholder is shown, inserting one row would leave it in place, so the count
        // is reset and everything rebinds instead.
        if (emptyStateShown) {
            onCommentsChanged();
        } else {
            // For example, with 3 comments and one added at position 3, the count becomes 4 and
            // only row 3 is inserted.
            itemCount++;
            notifyItemInserted(position);
        }
    }

    @Override
    public void onCommentsChanged() {
        Log.d(LOG_TAG, "onDiscussionCommentsChanged()");
        itemCount = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onCommentsLoaded(@NonNull final String sourceType, @NonNull final Long sourceId, final int startIndex, @NonNull final List<DsApiDiscussionComment> comments) {
        // Only pages for this adapter's own source count; sourceId is unboxed for the comparison.
        if (this.sourceType.equals(sourceType) && (this.sourceId == sourceId)) {
            if (emptyStateShown) {
                onCommentsChanged();
            } else {
                // For example, 20 shown and 10 loaded at startIndex 20 gives a count of 30 and
                // inserts rows 20 to 29.
                itemCount += comments.size();
                notifyItemRangeInserted(startIndex, comments.size());
            }
        }
    }

    @Override
    public void onCommentUpdated(final DsApiDiscussionComment comment, int position, String payload) {
        notifyItemChanged(position, payload);
    }

    // from CommentViewHolder2
    @Override
    public void onDeleteClick(@NonNull final View view) {
        // Rows tag their clickable views with their CommentViewHolder; views without that tag are
        // ignored.
        if (view.getTag() instanceof CommentViewHolder) {
            final DsApiDiscussionComment comment = ((CommentViewHolder) view.getTag()).getComment();
            new AlertDialogBuilder(getContext())
                    .setMessage(getActivity().getString(R.string.submit_delete_comment))
                    .setPositiveButton(R.string.yes, (dialogInterface, i) -> deleteComment(comment, dialogInterface, i))
                    .setNegativeButton(R.string.no, null)
                    .create()
                    .show();
        }
    }

    // from CommentViewHolder2
    @Override
    public void onEditClick(@NonNull final View view) {
        if (view.getTag() instanceof CommentViewHolder) {
            final DsApiDiscussionComment comment = ((CommentViewHolder) view.getTag()).getComment();
            final CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
            if (fragment != null) {
                fragment.startEdit(comment);
            }
            if (actionListener != null) {
                // Position -1 is passed because only the holder is known here.
                actionListener.onCommentSelected((RecyclerView.ViewHolder) view.getTag(), -1);
            }
        }
    }

    // from CommentViewHolder2
    @Override
    public void onItemClick(@NonNull final View view) {
        final CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
        // A click on a row puts the comment bar back into mode 0 when it is in any other mode.
        if (fragment != null && fragment.mode != 0) {
            fragment.setMode(0);
        }
    }

    // from CommentViewHolder2
    @Override
    public void onLikeClick(@NonNull final View view) {
        if (view.getTag() instanceof CommentViewHolder) {
            final DsApiDiscussionComment comment = ((CommentViewHolder) view.getTag()).getComment();
            ViewDiscussionCommentLikesActivity.launch(getActivity(), comment.postId, comment.parentCommentId, comment.commentId);
        }
    }

    // from CommentViewHolder2
    @Override
    public void onReplyClick(@NonNull final View view) {
        if (view.getTag() instanceof CommentViewHolder) {
            final DsApiDiscussionComment comment = ((CommentViewHolder) view.getTag()).getComment();
            final CommentBarFragment fragment = (CommentBarFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CommentBarFragment.FRAGMENT_TAG);
            if (fragment != null) {
                fragment.startReply(comment);
            }
            if (actionListener != null) {
                actionListener.onCommentSelected((RecyclerView.ViewHolder) view.getTag(), -1);
            }
        }

    }

    // from CommentViewHolder2
    @Override
    public void onShowReplies(@NonNull final View view) {
        if (view.getTag() instanceof CommentViewHolder) {
            final DsApiDiscussionComment comment = ((CommentViewHolder) view.getTag()).getComment();

            // Queues request 9857 to flip the comment's current like state, matching the like
            // branch of onApiError.
            final CommentLikeJob job = new CommentLikeJob(getActivity(), 9857, comment.postId, comment.parentCommentId, comment.commentId, !comment.isLikedByUser);
            VoiceStormApp.appContext.getJobManager().addJob(job);
            // Only a like button inside a ProgressView gets a spinner and is remembered for error
            // handling.
            if (view.getParent() instanceof ProgressView) {
                pendingLikeView = (ProgressView) view.getParent();
                pendingLikeView.setLoading(true);
            }
        }
    }

    // from CommentViewHolder2
    @Override
    public void onUnlikeClick(@NonNull final View view) {
        if (view.getTag() instanceof CommentViewHolder) {
            final CommentViewHolder viewHolder = (CommentViewHolder) view.getTag();
            final DsApiDiscussionComment comment = viewHolder.getComment();

            // Marks the comment expanded so later binds pass true, then refreshes its like state
            // right away.
            expandComment(comment);
            viewHolder.updateLikeState();
        }

    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            commentViewHolder.unbind();
            // Forgetting the expanded state here means a comment shows collapsed when it scrolls
            // back into view.
            expandedComments.remove(commentViewHolder.getComment());
        }
    }

    public DsApiDiscussionComment getCommentAt(final int position) {
        // Returns null for the placeholder row, since no comment backs it.
        if ((itemCount == 0) && (position == 0)) {
            return null;
        }
        return PostRepository.getComments(sourceType, sourceId).get(position);
    }

    public boolean matchesSource(@NonNull final String sourceType, @NonNull final Long sourceId) {
        return sourceType.equals(this.sourceType) && sourceId.equals(this.sourceId);
    }

    public boolean isShowingEmptyState() {
        return emptyStateShown;
    }

    /** An empty discussion asks for the first comment: the comment bar takes the focus. */
    public boolean needsCommentFocus() {
        return emptyStateShown;
    }

    public void clearActiveComment() {
        activeComment = null;
    }

    public void setActionListener(final OnCommentActionListener listener) {
        this.actionListener = listener;
    }

    public void setActiveComment(final DsApiDiscussionComment comment) {
        activeComment = comment;
    }

    public void setSource(@NonNull final String sourceType, final Long sourceId) {
        itemCount = -1;
        this.sourceType = sourceType;
        // A null id is stored as 0; the count reset and full refresh reload the list for the new
        // source.
        this.sourceId = sourceId == null ? 0 : sourceId;
        notifyDataSetChanged();
    }

}
