/*
 * Runs two network calls for the subscriptions screen, the category tree and one page of a post
 * stream, as background jobs owned by a retained fragment without a UI. Callers get the one
 * instance through findOrCreate and then call a load method with a Callback. Each job fetches and
 * logs its response on the job manager. On success and on failure it hands the callback to the
 * enclosing fragment's runOrQueue, passing the fragment's current activity and the response.
 */
package com.garlevio.android.voicestorm.subscriptions;

import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCategories;
import com.garlevio.dsapi.v1.type.DsApiPostStream;

import app.net.ApiLogger;
import app.net.DsApiRequests;

public class SubscriptionsTaskFragment extends TaskFragment {

    public static final String FRAGMENT_TAG = SubscriptionsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Returns the fragment already registered under FRAGMENT_TAG, or creates and adds one. The
     * cast assumes only this class uses the tag, which holds because the tag is built from this
     * class's name.
     */
    public static SubscriptionsTaskFragment findOrCreate(FragmentManager fragmentManager) {

        SubscriptionsTaskFragment f = (SubscriptionsTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (f == null) { // First time through

            // Create a retained fragment without a UI and add it under the tag.
            f = new SubscriptionsTaskFragment();
            // Retaining the instance lets it outlive activity recreation on rotation, so jobs that
            // are already queued still have a fragment to report to.
            f.setRetainInstance(true);
            // commitAllowingStateLoss lets this run even after the host has saved its state, where
            // a plain commit would throw.
            fragmentManager.beginTransaction().add(f, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return f;
    }

    /**
     * The tree is fetched with the flag set to true, and the result arrives through cb either way.
     */
    public void loadCategories(final Callback cb) {
        VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiCategories>() {

            @Override
            public DsApiResponse<DsApiCategories> fetchResponse() {
                final DsApiResponse<DsApiCategories> response;
                response = DsApiRequests.getCategoryTree(true);
                ApiLogger.logResponse("ManageFeedSubscriptionFragment", "getCategories",
                        response);
                return response;
            }

            @Override
            protected void onSuccess() {
                // Delivery goes through the fragment's runOrQueue rather than calling cb straight
                // from the task.
                SubscriptionsTaskFragment.this.runOrQueue(()-> deliverToCallback(cb));
            }

            @Override
            protected void onFailure() {
                SubscriptionsTaskFragment.this.runOrQueue(()-> deliverToCallbackOnError(cb));
            }

            private void deliverToCallback(Callback cb) {
                // Both delivery helpers pass the same response object, so the callback must look
                // inside it to tell success from failure.
                cb.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void deliverToCallbackOnError(Callback cb) {
                cb.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

        });
    }

    /**
     * The page, openViewsOnly, topicId and key values are passed to getPostStream unchanged, with
     * a final false argument.
     */
    public void loadPostStream(final Callback cb, final long streamId, int page,
                        Boolean openViewsOnly, Integer topicId, Integer key) {
        VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiPostStream>() {

            @Override
            public DsApiResponse<DsApiPostStream> fetchResponse() {
                final DsApiResponse<DsApiPostStream> response;
                response = DsApiRequests.getPostStream(streamId, page, openViewsOnly,
                        topicId, key, false);
                ApiLogger.logResponse("SubscriptionTaskFragment", "getPostsCategories",
                        response);
                return response;
            }

            private void deliverToCallback(Callback cb) {
                cb.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            private void deliverToCallbackOnError(Callback cb) {
                cb.invoke(SubscriptionsTaskFragment.this.getActivity(), response);
            }

            @Override
            protected void onSuccess() {
                SubscriptionsTaskFragment.this.runOrQueue(()-> deliverToCallback(cb));
            }

            @Override
            protected void onFailure() {
                SubscriptionsTaskFragment.this.runOrQueue(()-> deliverToCallbackOnError(cb));
            }

        });
    }

}
