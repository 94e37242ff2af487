/*
 * Runs the broadcast compose screens' server calls as jobs on the application's job manager, from
 * one fragment instance kept across activity recreation. Each public method wraps one or more
 * DsApiRequests calls in an ApiRequestTask, whose fetchResponse does the work off the main thread.
 * Most tasks hand their outcome to runOrQueue and pass the fragment's current activity and the
 * response to the caller's Callback. Posting a broadcast chains an optional image upload before
 * the create call and bundles both responses, with the params, into a PostResult. That result is
 * delivered through mainHandler.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastDetails;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfoList;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.dsapi.v1.type.DsApiDivisions;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiOrganizationalHierarchy;
import com.garlevio.dsapi.v1.type.DsApiTypeAhead;
import com.garlevio.dsapi.v1.type.DsApiUploadBroadcastImage;
import com.garlevio.dsapi.v1.type.DsApiUserPermissionsInfo;

import java.util.List;

import app.util.MediaFileUtils;

import app.net.DsApiRequests;
import app.net.ApiLogger;
import app.net.SessionManager;

import app.comment.jobs.TypeAheadTask;

public class BroadcastComposeTaskFragment extends TaskFragment {
    public static final String FRAGMENT_TAG = BroadcastComposeTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Reuses the fragment registered under FRAGMENT_TAG, or adds a new UI-less one.
     * setRetainInstance keeps the same object across configuration changes, so jobs it started
     * still report to it.
     */
    public static BroadcastComposeTaskFragment getOrCreate(@NonNull FragmentManager fm) {
        BroadcastComposeTaskFragment taskFragment = (BroadcastComposeTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (taskFragment == null) {
            taskFragment = new BroadcastComposeTaskFragment();
            taskFragment.setRetainInstance(true);
            fm.beginTransaction().add(taskFragment, FRAGMENT_TAG).commit();
        }
        return taskFragment;
    }

    /**
     * Delegates the search to TypeAheadTask with Tag and Group as the response types, so user
     * results are not requested here.
     */
    private void searchTagsAndGroups(String searchString, List<Long> excludeIds, Callback callback) {
        TypeAheadTask.createForActivity(getHelperActivity(), searchString, excludeIds, callback, DsApiEnums.SearchRequestResponseType.Tag, DsApiEnums.SearchRequestResponseType.Group);
    }

    /**
     * Uploads the image first. If that fails, the broadcast is not created, and the result has
     * only imageResponse set, with params and broadcastResponse null. Results are delivered only
     * through postResult; onSuccess and onFailure do nothing.
     */
    private void postBroadcastRequest(final BroadcastComposeHelper.PostBroadcastParams p, final Callback callback) {
        final ApiRequestTask task = new ApiRequestTask<PostResult>() {
            @Override
            public DsApiResponse<PostResult> fetchResponse() {
                // Both responses start null and are filled as each step runs. This is what lets a
                // failed upload return a result holding only imageResponse.
                final PostResult postResult = new PostResult(null, null);
                if (p.imageUri != null) {
                    DsApiResponse<DsApiUploadBroadcastImage> postImageResponse = postResult.imageResponse = uploadPostImage(p.imageUri);
                    // Stop here when the image upload failed
                    if (!ApiLogger.isSuccess(postImageResponse))
                        return new DsApiResponse<>(postResult);
                }
                // Stays null when no hierarchy type is set, so the create call gets no hierarchy.
                DsApiOrganizationalHierarchy orgHierarchy = null;
                if (p.hierarchyType != null) {
                    orgHierarchy = new DsApiOrganizationalHierarchy();
                    // Without a manager id the current user is the manager
                    orgHierarchy.managerId = p.managerId > 0L ? p.managerId : SessionManager.getInstance().getUserId();
                    // valueOf throws if hierarchyType is not an exact constant name.
                    orgHierarchy.setSearchType(DsApiEnums.OrganizationalSearchTypeEnum.valueOf(p.hierarchyType));
                }
                // The title is passed in several argument slots. The sixth argument is the title
                // only when flags[4] is TRUE, and null when it is FALSE or null. The image
                // identifier is read only when an upload response exists; reaching this line with
                // one means the success check above passed.
                postResult.broadcastResponse = DsApiRequests.createBroadcast(p.title, p.title, p.body, p.title, p.title, p.flags[4] != null && p.flags[4] ? p.title : null, p.userIds,
                        p.groupIds, p.divisionIds, p.flags[2], p.flags[1], p.flags[3], p.flags[4], p.scheduledDate, p.notify, p.getPriority(), p.allowReplies, p.tagIds, p.ownerId, orgHierarchy, Boolean.FALSE,
                        postResult.imageResponse != null ? postResult.imageResponse.result.imageIdentifier : null, p.linkUrl, null);
                ApiLogger.logResponse("BroadcastComposeTaskFragment", "postManageBroadcast", postResult.broadcastResponse);
                postResult.params = p;
                return new DsApiResponse<>(postResult);
            }

            @Override
            protected void onSuccess() {
            }

            @Override
            protected void onFailure() {
            }

            // The callback receives the PostResult, not the response wrapper. getActivity may be
            // null if the fragment is detached when this runs.
            private void deliverResult(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse().result);
            }

            @Override
            protected void postResult(boolean failed) {
                // Delivery is handed to mainHandler rather than run on the job's own thread; the
                // flag is ApiRequestTask's "failed", and the result carries both responses either way.
                mainHandler.post(() -> deliverResult(callback));
            }
        };
        // The task only runs once the job manager picks it up. fetchResponse, including the image
        // upload, therefore executes on that job's thread.
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    @WorkerThread
    private DsApiResponse<DsApiUploadBroadcastImage> uploadPostImage(Uri imageUri) {
        DsApiResponse<DsApiUploadBroadcastImage> postImageResponse = null;
        String scheme = imageUri.getScheme();
        final byte[] draftImageData = ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme) ? MediaFileUtils.readBytes(getContext(), imageUri) :
                ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme) ? MediaFileUtils.readFileBytes(getContext(), imageUri.getPath()) : null;
        if (draftImageData != null) {
            // The resolver may not know a type, especially for file URIs, so "image/jpeg" is the
            // fallback.
            String mimeType = getContext().getContentResolver().getType(imageUri);
            if (mimeType == null)
                mimeType = "image/jpeg";
            postImageResponse = DsApiRequests.uploadBroadcastImage(draftImageData, mimeType);
            ApiLogger.logResponse(FRAGMENT_TAG, "putPostImage", postImageResponse);
        }
        else
            Log.w(FRAGMENT_TAG, "postPost: unable to process Uri scheme: " + scheme);
        return postImageResponse;
    }

    /**
     * Success and failure both invoke the same callback with the raw response, so the receiver
     * must check the response itself to tell them apart.
     */
    public void getBroadcast(final long broadcastId, final Callback callback) {
        final ApiRequestTask task = new ApiRequestTask<DsApiBroadcastDetails>() {
            @Override
            public DsApiResponse<DsApiBroadcastDetails> fetchResponse() {
                DsApiResponse<DsApiBroadcastDetails> response = DsApiRequests.getBroadcastDetails(broadcastId);
                ApiLogger.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcast", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverOnSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverOnFailure(callback));
            }

            private void deliverOnSuccess(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }

            private void deliverOnFailure(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }
        };
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    /**
     * Paging and include options are passed through unchanged, and null Booleans are forwarded as
     * is. As with getBroadcast, one callback gets the response on both outcomes.
     */
    public void getBroadcastRecipients(final long broadcastId, final int pageStart, final int pageSize, final Boolean includeUsers, final Boolean includeGroups,
                                       final Boolean includeTags, final Boolean includeDeletedUsers, final Callback callback) {
        final ApiRequestTask task = new ApiRequestTask<DsApiBroadcastRecipientList>() {
            @Override
            public DsApiResponse<DsApiBroadcastRecipientList> fetchResponse() {
                DsApiResponse<DsApiBroadcastRecipientList> response = DsApiRequests.getBroadcastRecipients(broadcastId, pageStart, pageSize, includeUsers, includeGroups, includeTags,
                        includeDeletedUsers);
                ApiLogger.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcastRecipients", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverOnSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverOnFailure(callback));
            }

            private void deliverOnSuccess(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }

            private void deliverOnFailure(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }
        };
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    public void loadUserPermissions(final Callback callback) {
        // Two requests run one after the other in a single task. Only the permissions response
        // decides success or failure; the divisions response rides along in a field.
        final ApiRequestTask task = new ApiRequestTask<DsApiUserPermissionsInfo>(getActivity()) {
            // Written inside fetchResponse, on the job thread, before onSuccess or onFailure reads
            // it. It is null only if the task never fetched.
            DsApiResponse<DsApiDivisions> divisionsResponse;

            @Override
            public DsApiResponse<DsApiUserPermissionsInfo> fetchResponse() {
                DsApiResponse<DsApiUserPermissionsInfo> permissionsResponse = DsApiRequests.getUserPermissions(SessionManager.getInstance().getUserId());
                divisionsResponse = DsApiRequests.getDivisions();
                return permissionsResponse;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverOnSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverOnFailure(callback));
            }

            private void deliverOnSuccess(Callback callback) {
                // The callback arguments are activity, permissions response, then divisions
                // response, on both outcomes.
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisionsResponse);
            }

            private void deliverOnFailure(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse(), divisionsResponse);
            }
        };
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    /**
     * The parameter order here (excludeIds, searchString) differs from searchTagsAndGroups. The
     * lambda maps them by name, so callers should follow this method's order.
     */
    public void searchTagsAndGroupsInBackground(final List<Long> excludeIds, final String searchString, final Callback callback) {
        runOrQueue(() -> BroadcastComposeTaskFragment.this.searchTagsAndGroups(searchString, excludeIds, callback));
    }

    /**
     * Requests at most 10 user type-ahead results for the query.
     */
    public void searchRecipients(final String searchString, final Callback callback) {
        final ApiRequestTask task = new ApiRequestTask<DsApiTypeAhead>(getContext()) {
            @Override
            public DsApiResponse<DsApiTypeAhead> fetchResponse() {
                final int maxResults = 10;
                return DsApiRequests.getTypeAhead(null, searchString, DsApiEnums.SearchRequestType.User, maxResults, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, 33,
                        Boolean.TRUE);
            }

            @Override
            protected void onSuccess() {
                // The query string is passed back with the results so the caller can ignore
                // answers to older queries.
                runOrQueue(() -> deliverResults(callback, searchString));
            }

            // A failed search never invokes the callback, so callers get no signal for that case.
            @Override
            protected void onFailure() {
            }

            private void deliverResults(Callback callback, String searchString) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), searchString, getResponse().result.results);
            }
        };
        VoiceStormApp.appContext.getJobManager().addJob(task);
    }

    /**
     * Nullable Integer paging values are forwarded to getBroadcasts as given. Success and failure
     * both pass the raw response to the same callback.
     */
    public void getBroadcasts(final Callback callback, final Integer pageStart, final Integer pageSize) {
        VoiceStormApp.appContext.getJobManager().addJob(new ApiRequestTask<DsApiBroadcastInfoList>() {
            @Override
            public DsApiResponse<DsApiBroadcastInfoList> fetchResponse() {
                DsApiResponse<DsApiBroadcastInfoList> response = DsApiRequests.getBroadcasts(pageStart, pageSize);
                ApiLogger.logResponse("BroadcastComposeTaskFragment", "getManagerBroadcasts", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runOrQueue(() -> deliverOnSuccess(callback));
            }

            @Override
            protected void onFailure() {
                runOrQueue(() -> deliverOnFailure(callback));
            }

            private void deliverOnSuccess(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }

            private void deliverOnFailure(Callback callback) {
                callback.invoke(BroadcastComposeTaskFragment.this.getActivity(), getResponse());
            }
        });
    }

    /**
     * Even creating and queueing the post job goes through runOrQueue, so nothing is sent until
     * that runnable executes.
     */
    public void submitBroadcast(final BroadcastComposeHelper.PostBroadcastParams p, final Callback callback) {
        runOrQueue(() -> BroadcastComposeTaskFragment.this.postBroadcastRequest(p, callback));
    }

    /**
     * Carries everything a post produced. params is set only after the create call, so a null
     * params means the image upload stopped the post.
     */
    public static class PostResult {
        BroadcastComposeHelper.PostBroadcastParams params;
        DsApiResponse<DsApiUploadBroadcastImage> imageResponse;
        DsApiResponse<DsApiBroadcastInfo> broadcastResponse;

        /**
         * params is left null here and filled in by postBroadcastRequest once the broadcast has
         * been created.
         */
        PostResult(DsApiResponse<DsApiUploadBroadcastImage> imageResponse, DsApiResponse<DsApiBroadcastInfo> broadcastResponse) {
            this.imageResponse = imageResponse;
            this.broadcastResponse = broadcastResponse;
        }
    }
}
