/*
 * Fetches a page of the user's notifications in the New, Read and Acknowledged states, 50 at a
 * time unless a limit is given. With neither afterId nor beforeId, the repository's list is
 * replaced; otherwise the page is appended. Both updates are tagged with queueId. Failures are
 * reported and the response is logged.
 */
package app.comment.jobs;

import android.content.Context;

import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotifications;

import app.job.ApiCallOptions;

import java.util.Arrays;
import java.util.List;

import app.net.ApiLogger;
import app.net.DsApiRequests;

public class FetchNotificationsJob extends ApiRequestTask<DsApiUserNotifications> {

    private Long afterId;
    private Long beforeId;
    private Integer limit;
    private int queueId;

    public FetchNotificationsJob(
            Context context,
            int queueId,
            Long afterId,
            Long beforeId,
            Integer limit,
            String tag) {

        super(context, new ApiCallOptions(5).withTag(tag));
        this.queueId = queueId;
        this.afterId = afterId;
        this.beforeId = beforeId;
        this.limit = limit;
    }

    @Override
    public DsApiResponse<DsApiUserNotifications> fetchResponse() {
        // Only these three states are requested, and the first argument is passed as null.
        List<DsApiEnums.UserNotificationState> states = Arrays.asList(
                DsApiEnums.UserNotificationState.New,
                DsApiEnums.UserNotificationState.Read,
                DsApiEnums.UserNotificationState.Acknowledged);

        DsApiResponse<DsApiUserNotifications> response = DsApiRequests.listUserNotifications(
                null,
                states,
                afterId,
                beforeId,
                (limit == null) ? 50 : limit);

        return response;
    }

    @Override
    protected void onFailure() {
        PostRepository.reportNotificationStatus(getResponse(), queueId, null);
        // The response is logged under the name GetNotificationsJob with the shared ApiRequestTask
        // tag.
        ApiLogger.log(ApiRequestTask.TAG, "GetNotificationsJob", getResponse());
    }

    @Override
    protected void onSuccess() {
        // Either id on its own, or both together, leads to appendNotifications, so this job does
        // not tell the two paging directions apart.
        if (afterId == null && beforeId == null) {
            PostRepository.replaceNotifications(response, queueId);
        } else {
            PostRepository.appendNotifications(response, queueId);
        }
    }
}
