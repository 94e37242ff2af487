/*
 * Sends a like or unlike for a post and records the outcome in PostRepository. On success the
 * post's liked flag is set to the requested value. On failure the response goes to
 * reportLikeStatus against queueId.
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

/**
 * Sets a post's like state; liked decides which request is sent.
 */
public class PostLikeJob extends ApiRequestTask<DsApiSuccess> {

    private String postId;
    private boolean liked;
    private int queueId;

    public PostLikeJob(Context context,
                       int queueId,
                       String postId,
                       boolean liked,
                       String callerTag) {
        super(context, new ApiCallOptions(5).withTag(callerTag));
        this.queueId = queueId;
        this.postId = postId;
        this.liked = liked;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {

        // Both requests carry the same fixed source and reason and two null arguments, so only the
        // endpoint differs.
        return liked
                ? DsApiRequests.likePost(
                postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, null)
                : DsApiRequests.unlikePost(
                postId,
                DsApiEnums.UserActivitySourceEnum.Android,
                DsApiEnums.UserActivityReasonEnum.Organic, null, null);
    }

    @Override
    protected void onFailure() {
        PostRepository.reportLikeStatus(queueId, postId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // This job changes the liked flag only here, after a successful response.
        PostRepository.setLiked(postId, liked);
    }
}
