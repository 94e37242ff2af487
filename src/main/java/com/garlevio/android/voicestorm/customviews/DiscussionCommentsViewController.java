/*
 * Hosts a comment list inside a frame: the constructors inflate the layout without attaching it.
 * setupChildViews attaches the layout, installs a bottom-up list and creates the adapter, and
 * setDiscussion points the adapter and a repository observable at one discussion and post.
 * Attaching to a window registers both the adapter and this view on that observable, and detaching
 * removes them. fetchDiscussionComments and fetchMoreDiscussionComments queue FetchCommentsJob
 * work tagged 8001 or 8953; errors for those tags come back through onApiError, which offers the
 * matching fetch method as a retry. Calls must run as setupChildViews, then setDiscussion, then
 * attach, since each step uses what the one before it created.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.ViewCallback;
import com.garlevio.android.voicestorm.discussions.CommentViewHolder;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsAdapter;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.binding.DiscussionCommentsBinding;

import app.util.ViewUtils;

import app.net.ApiLogger;

import app.comment.jobs.FetchCommentsJob;

public class DiscussionCommentsViewController extends FrameLayout implements PostRepository.CommentsObserver, DiscussionCommentsAdapter.OnCommentActionListener {

    DiscussionCommentsAdapter adapter;
    PostRepository.CommentsObservable dataObservable;
    /**
     * Together with discussionId, this identifies the comment thread; both stay at their defaults
     * until setDiscussion runs.
     */
    long postId;
    String discussionId;
    private DiscussionCommentsBinding binding;
    private HelperActivity helperActivity;

    public DiscussionCommentsViewController(@NonNull Context context) {
        super(context);
        initBinding();
    }

    public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    public DiscussionCommentsViewController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    private void initBinding() {
        // attachToParent is false, so the inflated tree only becomes a child of this frame later,
        // in setupChildViews.
        binding = DiscussionCommentsBinding.inflate(LayoutInflater.from(getContext()), this, false);
    }

    @Override
    public void onCommentsChanged() {
    }

    /**
     * An empty or null message hides the text and shows the list unless still loading; any other
     * message replaces the list with the text. The loading bar follows the flag. For example,
     * clearMessage passes (null, false): text gone, list shown, bar gone.
     */
    private void showMessage(String message, boolean loading) {
        if (TextUtils.isEmpty(message)) {
            binding.emptyText.setVisibility(GONE);
            if (!loading) {
                binding.commentList.setVisibility(VISIBLE);
            }
        } else {
            binding.emptyText.setText(message);
            binding.emptyText.setVisibility(VISIBLE);
            binding.commentList.setVisibility(GONE);
        }

        binding.loadingBar.setVisibility(loading ? VISIBLE : GONE);
    }

    private HelperActivity getHelperActivity() {
        return helperActivity;
    }

    @Override
    public void scrollToComment(final DsApiDiscussionComment comment, final int position) {
        binding.commentList.scrollToPosition(position);
    }

    @Override
    public void onCommentSelected(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CommentViewHolder) {
            DsApiDiscussionComment comment = ((CommentViewHolder) holder).getComment();
            if (ApiLogger.isValid(comment)) {
                // Waits 300 ms and rereads the holder's adapter position, because the item may
                // have moved or been unbound meanwhile; NO_POSITION skips the scroll. The inner
                // position shadows the parameter.
                binding.commentList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            binding.commentList.smoothScrollToPosition(position);
                        }
                    }
                }, 300L);
            }
        }
    }

    @Override
    public void onApiError(DsApiResponse response, int requestType) {
        // 8001: first page of comments, 8953: next page of comments
        switch (requestType) {
            // The retry string matches the name of the @CallbackKeep method
            // fetchDiscussionComments, so the two names have to stay in step; request types other
            // than these two are ignored.
            case 8001:
                getHelperActivity().showApiErrors(true, getResources().getString(R.string.get_discussion_comments_error), new ViewCallback("fetchDiscussionComments", this), response.error);
                break;

            case 8953:
                // The page bar is hidden here because onCommentsLoaded only hides it when a
                // non-empty batch arrives.
                binding.pageLoadingBar.setVisibility(GONE);
                getHelperActivity().showApiErrors(true, getResources().getString(R.string.get_discussion_comments_error), new ViewCallback("fetchMoreDiscussionComments", this), response.error);
                break;
        }
    }

    public void setDiscussion(String discussionId, long postId) {
        this.discussionId = discussionId;
        this.postId = postId;
        // The adapter must already exist, so setupChildViews has to run first; the observable
        // fetched here is the one onAttachedToWindow registers on.
        adapter.setSource(discussionId, postId);
        dataObservable = PostRepository.getCommentsObservable(discussionId, postId);
    }

    @CallbackKeep
    public void fetchDiscussionComments() {
        showMessage(getContext().getString(R.string.progress_bar_loading), true);
        // The repository is told to load before the job is queued; unlike the next-page fetch, no
        // beforeId cursor is passed.
        PostRepository.loadComments(discussionId, postId);
        VoiceStormApp.appContext.getJobManager().add(new FetchCommentsJob(getContext(), 8001, discussionId, postId, null, null, null));
    }

    @CallbackKeep
    public void fetchMoreDiscussionComments() {
        binding.pageLoadingBar.setVisibility(VISIBLE);

        // Uses the beforeId cursor the repository holds for this thread; cursors is dereferenced,
        // so it must be present by the time a next page is requested.
        DsApiCursors cursors = PostRepository.getCursors(discussionId, postId);
        VoiceStormApp.appContext.getJobManager().add(new FetchCommentsJob(getContext(), 8953, discussionId, postId, cursors.beforeId, null, null));
    }

    public DiscussionCommentsAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void clearMessage() {
        showMessage(null, false);
    }

    @Override
    public void onCommentUpdated(DsApiDiscussionComment comment, int position, String previousId) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        dataObservable.registerObserver(adapter);
        dataObservable.registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each unregistration is guarded by hasObserver, so only observers that are actually
        // registered are removed.
        if (dataObservable.hasObserver(adapter)) {
            dataObservable.unregisterObserver(adapter);
        }

        if (dataObservable.hasObserver(this)) {
            dataObservable.unregisterObserver(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onCommentsLoaded(String discussionId, Long postId, int size, List<DsApiDiscussionComment> comments) {
        // An empty result leaves the page bar visible; only a non-empty batch hides it.
        if (!comments.isEmpty()) {
            binding.pageLoadingBar.setVisibility(GONE);
        }
    }

    public void setCommentToHighlight(final DsApiDiscussionComment commentToHighlight) {
        if (commentToHighlight == null) {
            return;
        }

        // The highlight is set immediately, while scrolling waits for layout below.
        adapter.setActiveComment(commentToHighlight);

        // Once the list is laid out, scroll to the highlighted comment or to its parent comment
        binding.commentList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout passes that come before the list is laid out are ignored, and the
                // listener stays registered; the first laid-out pass scrolls and then removes the
                // listener, so the scroll runs once.
                if (binding.commentList.isLaidOut()) {
                    long positionId = commentToHighlight.commentId;
                    boolean isNewComment = ApiLogger.isValid(commentToHighlight);
                    // A comment that fails ApiLogger.isValid scrolls to its parent's id instead of
                    // its own.
                    if (!isNewComment) {
                        positionId = commentToHighlight.parentCommentId;
                    }

                    DiscussionCommentsAdapter adapter = (DiscussionCommentsAdapter)binding.commentList.getAdapter();
                    // Scans every item; each item whose commentId matches triggers a scroll, and
                    // no match means no scroll.
                    for (int viewIndex = 0; viewIndex < adapter.getItemCount(); ++viewIndex) {
                        DsApiDiscussionComment comment = adapter.getCommentAt(viewIndex);
                        if (comment.commentId == positionId) {
                            binding.commentList.smoothScrollToPosition(viewIndex);
                        }
                    }

                    binding.commentList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void setupChildViews(@NonNull HelperActivity helperActivity) {
        this.helperActivity = helperActivity;

        //Always stack items from bottom to top (chat style)
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        binding.commentList.setLayoutManager(layoutManager);

        binding.commentList.setItemAnimator(ViewUtils.createItemAnimator());
        binding.commentList.setNestedScrollingEnabled(true);
        binding.commentList.setHasFixedSize(false);
        addView(binding.getRoot());

        adapter = new DiscussionCommentsAdapter(getHelperActivity());
        // Uses whatever ids are set now, possibly null and 0; setDiscussion sets the source again
        // later.
        adapter.setSource(discussionId, postId);
        adapter.setActionListener(DiscussionCommentsViewController.this);
        binding.commentList.setAdapter(adapter);
    }

}
