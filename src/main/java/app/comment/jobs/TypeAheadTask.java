/*
 * Runs a type-ahead search as a background job and hands the merged result to an activity callback
 * or to a weakly held listener. A static factory builds the task and cancels every job carrying
 * TAG2. The cancel callback then adds the new task to the job manager, so an earlier search still
 * carrying the tag is cancelled before the new one is queued. fetchResponse queries each requested
 * search type in turn and folds all hits into the user-search response. onSuccess, and onFailure
 * on a terminal error, pass that response to deliverResult, which posts the notification to
 * mainHandler. FilteredTypeAhead runs the same sequence with a user-id list and a smaller page
 * size.
 */
package app.comment.jobs;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;

import app.job.ApiCallOptions;
import com.birbit.android.jobqueue.TagConstraint;
import com.birbit.android.jobqueue.CancelResult;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.util.ErrorMessages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TypeAheadTask extends ApiRequestTask<DsApiTypeAhead> {
    /**
     * Requested result kinds. A factory called with no types leaves this an empty array, so every
     * hasSearchType check is false and only the user search in fetchResponse runs.
     */
    private DsApiEnums.SearchRequestResponseType[] searchTypes;
    /**
     * Set only by the activity constructor. When non-null, deliverResult uses it and ignores any
     * listener.
     */
    private Callback callback;
    /**
     * Held weakly, so a listener no longer referenced elsewhere can be collected, and it then
     * simply receives nothing.
     */
    private WeakReference<TypeAheadTask.TypeAheadListener> listener;
    private String query;
    /**
     * Keeps the code last passed to onCancel.
     */
    private int statusCode;
    /**
     * Tag attached to every task through ApiCallOptions and matched by cancelJobs. It is also
     * passed as both tag arguments to ApiLogger.execute.
     */
    public static transient String TAG2 = TypeAheadTask.class.getName();

    /**
     * Builds a FilteredTypeAhead scoped to users_ids. The task is given to the job manager only
     * inside the cancel callback, after jobs tagged TAG2 are cancelled, so the returned task may
     * not be queued yet.
     */
    public static TypeAheadTask createForActivity(@NonNull AppCompatActivity activity, @NonNull String query, @Nullable List<Long> users_ids,
                                                  @NonNull Callback callback, @Nullable DsApiEnums.SearchRequestResponseType... searchTypes) {
        TypeAheadTask task = new FilteredTypeAhead(activity, query, users_ids, callback, searchTypes);
        VoiceStormApp.appContext.getJobManager().cancelJobs(event -> detachFromEventBus(task, event), TagConstraint.ALL, TAG2);
        return task;
    }

    /**
     * Same cancel-then-enqueue sequence as createForActivity, but builds a plain task with no
     * activity and no user filter that reports to the listener.
     */
    public static TypeAheadTask createForListener(@NonNull String query, @NonNull TypeAheadListener listener,
                                                  @Nullable DsApiEnums.SearchRequestResponseType... searchTypes) {
        TypeAheadTask task = new TypeAheadTask(query, listener,  searchTypes);
        VoiceStormApp.appContext.getJobManager().cancelJobs(event -> detachListenerFromEventBus(task, event), TagConstraint.ALL, TAG2);
        return task;
    }

    /**
     * Ignores the CancelResult and just adds the task to the job manager; both detach methods have
     * the same body.
     */
    private static void detachFromEventBus(TypeAheadTask task, CancelResult event) {
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    private static void detachListenerFromEventBus(TypeAheadTask task, CancelResult event) {
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    /**
     * The activity becomes the task's context, which notifyCallback later casts to Activity.
     */
    private TypeAheadTask(@NonNull AppCompatActivity activity, @NonNull String query,
                         @NonNull Callback callback,
                         @Nullable DsApiEnums.SearchRequestResponseType... searchTypes) {
        super(activity, new ApiCallOptions(5).withTag(TAG2));
        this.searchTypes = searchTypes;
        this.callback = callback;
        this.query = query;
    }

    /**
     * Passes a null context to the superclass. Because callback stays null here, deliverResult
     * never reaches notifyCallback, the only place the context is read.
     */
    private TypeAheadTask(@NonNull String query, @NonNull TypeAheadTask.TypeAheadListener listener,
                          @Nullable DsApiEnums.SearchRequestResponseType... searchTypes) {
        super(null, new ApiCallOptions(5).withTag(TAG2));
        this.listener = new WeakReference(listener);
        this.searchTypes = searchTypes;
        this.query = query;
    }

    /**
     * Linear scan with identity comparison, which is exact for enum constants; duplicate entries
     * in the array change nothing.
     */
    protected boolean hasSearchType(DsApiEnums.SearchRequestResponseType searchType) {
        DsApiEnums.SearchRequestResponseType[] types = this.searchTypes;
        int count = types.length;

        for(int i = 0; i < count; ++i) {
            DsApiEnums.SearchRequestResponseType type = types[i];
            if(type == searchType) {
                return true;
            }
        }

        return false;
    }

    public String getQuery() {
        return this.query;
    }

    /**
     * Issues up to four sequential search calls in the order Tag, User, Group, Email, with User
     * always run, and merges each successful result list in that order. For example, with Tag and
     * Email requested, 2 tag, 3 user and 1 email hits give 6 results in the user response. A
     * failed Group or Email call is skipped silently; only a terminal tag error ends the method
     * early.
     */
    @Override
    public DsApiResponse<DsApiTypeAhead> fetchResponse() {
        ArrayList<DsApiTypeAheadResult> managedSet = new ArrayList();
        if(TypeAheadTask.this.hasSearchType(DsApiEnums.SearchRequestResponseType.Tag)) {
            DsApiResponse tagResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getSearchTypeAhead(TypeAheadTask.this.getQuery(), DsApiEnums.SearchRequestType.Tag, Integer.valueOf(50), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(true)));
            // A terminal tag error is returned as is, before the user search runs. A non-terminal
            // one is ignored and the search goes on.
            if(ApiLogger.isSuccessful(tagResponse)) {
                managedSet.addAll(((DsApiTypeAhead)tagResponse.result).results);
            } else if(ErrorMessages.isTerminalError(tagResponse.error)) {
                return tagResponse;
            }
        }

        DsApiResponse userResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getSearchTypeAhead(TypeAheadTask.this.getQuery(), DsApiEnums.SearchRequestType.User, Integer.valueOf(50), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(false)));
        // A failed user call adds nothing but is still the response returned below. In the example
        // above, a user error drops the 3 tag and email hits and returns that error.
        if(ApiLogger.isSuccessful(userResponse)) {
            managedSet.addAll(((DsApiTypeAhead)userResponse.result).results);
        }

        if(TypeAheadTask.this.hasSearchType(DsApiEnums.SearchRequestResponseType.Group)) {
            DsApiResponse groupResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getSearchTypeAhead(TypeAheadTask.this.getQuery(), DsApiEnums.SearchRequestType.Group, Integer.valueOf(50), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(false)));
            if(ApiLogger.isSuccessful(groupResponse)) {
                managedSet.addAll(((DsApiTypeAhead)groupResponse.result).results);
            }
        }

        if(TypeAheadTask.this.hasSearchType(DsApiEnums.SearchRequestResponseType.Email)) {
            DsApiResponse emailResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getSearchTypeAhead(TypeAheadTask.this.getQuery(), DsApiEnums.SearchRequestType.Email, Integer.valueOf(50), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(true)));
            if(ApiLogger.isSuccessful(emailResponse)) {
                managedSet.addAll(((DsApiTypeAhead)emailResponse.result).results);
            }
        }

        // Both branches return userResponse. The merged list replaces its results only when
        // non-empty and the user response has a result; otherwise the user response is returned
        // as fetched, including any error.
        if(managedSet.size() > 0 && userResponse.result != null) {
            ((DsApiTypeAhead)userResponse.result).results = managedSet;
            return userResponse;
        } else {
            return userResponse;
        }
    }

    /**
     * Delivers at once when the stored response carries a terminal error. Otherwise it schedules
     * onRetry on mainHandler 2000 ms later.
     */
    @Override
    protected void onFailure() {
        if(this.getResponse() != null && ErrorMessages.isTerminalError(this.getResponse().error)) {
            this.deliverResult();
        } else {
            TypeAheadTask.this.mainHandler.postDelayed(TypeAheadTask.this::onRetry, 2000L);
        }

    }

    @Override
    protected void onSuccess() {
        this.deliverResult();
    }

    private void onRetry() {
    }

    /**
     * Runs the superclass cancel handling first, then records the code in statusCode.
     */
    @Override
    protected void onCancel(int code, @Nullable Throwable error) {
        super.onCancel(code, error);
        this.statusCode = code;
    }

    /**
     * Prefers the callback; the listener is tried only when no callback exists and it is still
     * reachable. Both notifications are posted to mainHandler rather than called directly, and
     * when neither applies the result is dropped.
     */
    private void deliverResult() {
        if(this.callback != null) {
            TypeAheadTask.this.mainHandler.post(this::notifyCallback);
        } else if(this.listener != null && this.listener.get() != null) {
            TypeAheadTask.this.mainHandler.post(this::notifyListener);
        }

    }

    private void notifyCallback() {
        this.callback.invoke((Activity) this.getContext(), this.query, this.getResponse());
    }

    /**
     * Re-reads the weak reference because the listener can be collected between the post in
     * deliverResult and this run.
     */
    private void notifyListener() {
        TypeAheadTask.TypeAheadListener current = this.listener.get();
        if(current != null) {
            current.onSearchResult(this.query, this.getResponse());
        }
    }

    public interface TypeAheadListener {
        /**
         * query is declared non-empty and response non-null.
         */
        void onSearchResult(@NonNull @Size(min = 1L) String query, @NonNull DsApiResponse<DsApiTypeAhead> response);
    }

    /**
     * Variant built by createForActivity that passes userIds to DsApiRequests.getTypeAhead and
     * asks for 10 results per call instead of 50.
     */
    static class FilteredTypeAhead extends TypeAheadTask {
        /**
         * May be null; it is passed unchanged to every request.
         */
        private List<Long> userIds;

        private FilteredTypeAhead(@NonNull AppCompatActivity activity, @NonNull String query,
                                  @Nullable List<Long> userIds, @NonNull Callback callback,
                                  @Nullable DsApiEnums.SearchRequestResponseType... searchTypes) {
            super(activity, query, callback, searchTypes);
            this.userIds = userIds;
        }

        public List<Long> getUserIds() {
            return this.userIds;
        }

        /**
         * Keeps the parent's Tag, User, Group, Email order, its early return on a terminal tag
         * error, and its merge into the user response.
         */
        @Override
        public DsApiResponse<DsApiTypeAhead> fetchResponse() {
            ArrayList<DsApiTypeAheadResult> managedSet = new ArrayList();
            if(this.hasSearchType(DsApiEnums.SearchRequestResponseType.Tag)) {
                DsApiResponse tagResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getTypeAhead(this.getUserIds(), this.getQuery(), DsApiEnums.SearchRequestType.Tag, Integer.valueOf(10), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(true)));
                if(ApiLogger.isSuccessful(tagResponse)) {
                    managedSet.addAll(((DsApiTypeAhead)tagResponse.result).results);
                } else if(ErrorMessages.isTerminalError(tagResponse.error)) {
                    return tagResponse;
                }
            }

            DsApiResponse userResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getTypeAhead(this.getUserIds(), this.getQuery(), DsApiEnums.SearchRequestType.User, Integer.valueOf(10), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(false)));
            if(ApiLogger.isSuccessful(userResponse)) {
                managedSet.addAll(((DsApiTypeAhead)userResponse.result).results);
            }

            if(this.hasSearchType(DsApiEnums.SearchRequestResponseType.Group)) {
                DsApiResponse groupResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getTypeAhead(this.getUserIds(), this.getQuery(), DsApiEnums.SearchRequestType.Group, Integer.valueOf(10), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(true)));
                if(ApiLogger.isSuccessful(groupResponse)) {
                    managedSet.addAll(((DsApiTypeAhead)groupResponse.result).results);
                }
            }

            if(this.hasSearchType(DsApiEnums.SearchRequestResponseType.Email)) {
                DsApiResponse emailResponse = ApiLogger.execute(TAG2, TAG2, DsApiRequests.getTypeAhead(this.getUserIds(), this.getQuery(), DsApiEnums.SearchRequestType.Email, Integer.valueOf(10), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, Boolean.valueOf(true), Integer.valueOf(33), Boolean.valueOf(true)));
                if(ApiLogger.isSuccessful(emailResponse)) {
                    managedSet.addAll(((DsApiTypeAhead)emailResponse.result).results);
                }
            }

            if(managedSet.size() > 0 && userResponse.result != null) {
                ((DsApiTypeAhead)userResponse.result).results = managedSet;
                return userResponse;
            } else {
                return userResponse;
            }
        }
    }
}
