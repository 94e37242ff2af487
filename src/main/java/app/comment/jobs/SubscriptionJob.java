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
 * Sets a post's subscription state; subscribed decides which request is sent.
 */
public class SubscriptionJob extends ApiRequestTask<DsApiSuccess> {

    private String postId;
    private boolean subscribed;
    private int queueId;

    public SubscriptionJob(Context context,
                           int queueId,
                           String postId,
                           boolean subscribed,
                           String callerTag) {
        super(context, new ApiCallOptions(5).withTag(callerTag));
        this.queueId = queueId;
        this.postId = postId;
        this.subscribed = subscribed;
    }

    @Override
    public DsApiResponse<DsApiSuccess> fetchResponse() {

        // Neither request carries a comment id; only the post id is sent.
        return subscribed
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
        PostRepository.reportSubscriptionStatus(queueId, postId, getResponse());
    }

    @Override
    protected void onSuccess() {
        // The stored flag takes the requested value; nothing is read back from the response.
        PostRepository.setSubscribed(postId, subscribed);
    }
}
