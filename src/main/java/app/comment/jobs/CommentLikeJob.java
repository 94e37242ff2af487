/*
 * Likes or unlikes one comment on a post, and the liked flag picks the request. The request
 * carries only postId and commentId. parentCommentId is kept only to find the comment in
 * PostRepository afterwards. On success the repository records the new liked state. On failure the
 * response is reported against queueId.
 */
package app.comment.jobs;

import android.content.Context;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import app.job.ApiCallOptions;

import app.net.DsApiRequests;

public class CommentLikeJob extends ApiRequestTask<DsApiSuccess> {

    private String postId;
    private long parentCommentId;
    private long commentId;
    private boolean liked;
    private int queueId;

    public CommentLikeJob(Context context, int queueId, String postId, long parentCommentId, long commentId, boolean liked) {
        super(context, new ApiCallOptions(0));
        this.postId = postId;
        this.queueId = queueId;
        this.parentCommentId = parentCommentId;
        this.commentId = commentId;
        this.liked = liked;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {
        // Both branches send the same fixed source, reason and null arguments, so only the
        // endpoint differs.
        if (liked) {
            return DsApiRequests.likeComment(
                    postId,
                    DsApiEnums.UserActivitySourceEnum.Android,
                    DsApiEnums.UserActivityReasonEnum.Organic,
                    null,
                    commentId,
                    null);

        } else {
            return DsApiRequests.unlikeComment(
                    postId,
                    DsApiEnums.UserActivitySourceEnum.Android,
                    DsApiEnums.UserActivityReasonEnum.Organic,
                    null,
                    commentId,
                    null);
        }
    }

    @Override
    protected void onFailure() {
        // The thread key passed here is parentCommentId, not commentId.
        PostRepository.reportCommentStatus(queueId, postId, parentCommentId, getResponse());
    }

    @Override
    protected void onSuccess() {
        PostRepository.setCommentLiked(postId, parentCommentId, commentId, liked);
    }
}
