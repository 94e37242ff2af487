/*
 * Sends a comment's edited plain and entity text to the server under its commentId. On success the
 * repository copy is replaced by the comment the server returns. On failure the response is
 * reported against queueId, keyed by the comment's own id rather than by a parent id.
 */
package app.comment.jobs;

import android.content.Context;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;

import app.job.ApiCallOptions;

import app.net.DsApiRequests;

public class EditCommentJob extends ApiRequestTask<DsApiDiscussionComment> {

    int queueId;
    DsApiDiscussionComment comment;

    public EditCommentJob(Context context, int queueId, DsApiDiscussionComment comment, String tag) {
        super(context, new ApiCallOptions(5).withTag(tag));
        this.queueId = queueId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComment> fetchResponse() {
        return DsApiRequests.updateComment(comment.postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null,
                comment.commentId,
                comment.commentText,
                comment.commentTextWithEntities,
                null);
    }

    @Override
    protected void onFailure() {
        PostRepository.reportCommentStatus(queueId, comment.postId, comment.commentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // Only postId and the returned comment are passed here, with no parent id.
        PostRepository.updateComment(comment.postId, response.result);
    }
}
