/*
 * Fetches one page of comments for a post, or of replies when parentCommentId is positive. It
 * merges the page into PostRepository according to which cursor was given. The page size is 10
 * when limit is null. Failures are reported against queueId.
 */
package app.comment.jobs;

import android.content.Context;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComments;

import app.job.ApiCallOptions;

import app.net.DsApiRequests;

public class FetchCommentsJob extends ApiRequestTask<DsApiDiscussionComments> {

    private String postId;
    private int queueId;
    private Long beforeCursor;
    private Long afterCursor;
    private Integer limit;
    private long parentCommentId;

    public FetchCommentsJob(Context context,
                            int queueId,
                            String postId,
                            long parentCommentId,
                            Long beforeCursor,
                            Long afterCursor,
                            Integer limit) {

        super(context, new ApiCallOptions(5));
        this.queueId = queueId;
        this.postId = postId;
        this.beforeCursor = beforeCursor;
        this.afterCursor = afterCursor;
        this.limit = limit;
        this.parentCommentId = parentCommentId;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComments> fetchResponse() {
        // Zero or negative parent ids are sent as null, which asks for top-level comments.
        Long parentId = 0 < parentCommentId ? parentCommentId : null;
        return DsApiRequests.getComments(postId,
                parentId,
                beforeCursor,
                afterCursor,
                (limit == null) ? 10 : limit);
    }

    @Override
    protected void onFailure() {
        PostRepository.reportCommentStatus(queueId, postId, parentCommentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // If neither cursor is set, the whole result replaces the list. If only beforeCursor is
        // set, the returned comments are appended, and if only afterCursor is set, they are
        // prepended. If both are set, no branch matches and the repository is left unchanged. For
        // example, beforeCursor=500 with afterCursor=null takes the append branch.
        if (beforeCursor == null && afterCursor == null) {
            PostRepository.setComments(postId, parentCommentId, response.result, response.result.cursors);
        } else if (beforeCursor != null && afterCursor == null) {
            PostRepository.appendComments(postId, parentCommentId, response.result.comments, response.result.cursors);
        } else if (beforeCursor == null) {
            PostRepository.prependComments(postId, parentCommentId, response.result.comments, response.result.cursors);
        }
    }
}
