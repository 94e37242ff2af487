/*
 * Deletes a comment on the server, then brings local state in line. On success it marks the passed
 * comment object MemberDeleted, takes the matching pending comment out of PostRepository and
 * applies it. It then queues a SaveCommentJob in EDIT mode with the same queueId, so the server's
 * copy of the deleted comment replaces the local one. Failures are reported against queueId.
 */
package app.comment.jobs;

import android.content.Context;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import app.job.ApiCallOptions;

import app.net.DsApiRequests;

public class DeleteCommentJob extends ApiRequestTask<DsApiSuccess> {

    int queueId;
    DsApiDiscussionComment comment;

    public DeleteCommentJob(Context context, int queueId, DsApiDiscussionComment comment) {
        super(context, new ApiCallOptions(5));
        this.queueId = queueId;
        this.comment = comment;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {
        return DsApiRequests.deleteComment(comment.postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic,
                null,
                comment.commentId,
                null);
    }

    @Override
    protected void onFailure() {
        PostRepository.reportCommentStatus(queueId, comment.postId, comment.commentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // This changes the caller's own comment object before the pending entry is applied.
        comment.setVisibilityStatus(DsApiEnums.CommentVisibilityStatus.MemberDeleted);
        PostRepository
                .applyPendingChange(
                        PostRepository.takePendingComment(
                                comment.postId, comment.parentCommentId, comment.commentId));

        // Reload the deleted comment from the server
        SaveCommentJob editCommentJob = new SaveCommentJob(
                getContext(), queueId, comment.postId, comment.commentId, SaveCommentJob.CommentSaveMode.EDIT);
        // The reload runs as a separate job, and SaveCommentJob handles its own success or
        // failure.
        VoiceStormApp.appContext.getJobManager().addJob(editCommentJob);
    }
}
