/*
 * Searches users for an @-mention being typed and passes the results to a callback. fetchResponse
 * takes the current token, drops a leading '@', sends a user search with fixed options and logs
 * the response. onSuccess hands the results to the callback only when a callback was given and the
 * job's context is an Activity. Other cases are only logged, and failures produce no callback.
 */
package app.comment.jobs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;

import app.job.ApiCallOptions;

import app.net.ApiLogger;
import app.net.DsApiRequests;

import com.linkedin.android.spyglass.tokenization.QueryToken;

public class MentionTypeAheadJob extends ApiRequestTask<DsApiTypeAhead> {

    private QueryToken queryProvider;
    private Callback callback;

    public MentionTypeAheadJob(Context context, String callerTag, QueryToken queryProvider, Callback callback) {
        super(context, new ApiCallOptions(5).withTag(callerTag));
        this.queryProvider = queryProvider;
        this.callback = callback;
    }

    @Override
    public DsApiResponse<DsApiTypeAhead> fetchResponse() {
        String query = queryProvider.getTokenString();
        // Strip a leading '@' mention marker before searching
        String searchTerm = TextUtils.isEmpty(query) || query.charAt(0) != '@'
                ? query
                : query.substring(1);

        // For example, the token "@ann" searches for "ann", while "ann" is sent unchanged; a null
        // or empty token is passed through as it is.
        DsApiResponse<DsApiTypeAhead> response = DsApiRequests.getSearchTypeAhead(searchTerm,
                DsApiEnums.SearchRequestType.User,
                50,
                true,
                true,
                false,
                null,
                false,
                33,
                true);
        // The job returns whatever ApiLogger.log gives back for this response.
        return ApiLogger.log("CommentMentionTypeAheadJob", "postTypeAhead", response);
    }

    /**
     * Left empty, so the callback is never told about a failed search.
     */
    @Override
    protected void onFailure() {
    }

    @Override
    protected void onSuccess() {
        if (callback == null) {
            Log.d("CommentMentionTypeAhead", "onSuccess: null callback");
        } else {
            Context context = getContext();
            if (context instanceof Activity) {
                callback.invoke((Activity) context, queryProvider, response.result.results);
            } else {
                Log.d("CommentMentionTypeAhead", "onSuccess: context is not Activity" + context);
            }
        }
    }
}
