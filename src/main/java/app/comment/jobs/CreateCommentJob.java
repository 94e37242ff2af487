/*
 * Posts a new comment or reply, sending both the plain text and the text with entities. On success
 * the repository saves the comment the server returns, not the local draft, under the draft's post
 * and parent ids. On failure the response is reported against queueId.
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

public class CreateCommentJob extends ApiRequestTask<DsApiDiscussionComment> {

    int queueId;
    DsApiDiscussionComment comment;

    public CreateCommentJob(Context context, int queueId, DsApiDiscussionComment comment, String callerTag) {
        super(context, new ApiCallOptions(5).withTag(callerTag));
        this.queueId = queueId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse<DsApiDiscussionComment> fetchResponse() {
        // Top-level comments have no parent id (0), which the API expects as null
        Long parentId = 0 < comment.parentCommentId ? comment.parentCommentId : null;
        // The test is 0 < id, so negative ids such as -1 are also sent as null, which posts a
        // top-level comment.
        return DsApiRequests.addDiscussionComment(comment.postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null,
                comment.commentText,
                comment.commentTextWithEntities,
                parentId,
                null);
    }

    @Override
    protected void onFailure() {
        PostRepository.reportCommentStatus(queueId, comment.postId, comment.parentCommentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // response.result is the server's copy, so any fields it fills in come from the response
        // rather than from the comment held by this job.
        PostRepository.saveComment(comment.postId, comment.parentCommentId, response.result, false);
    }
}
