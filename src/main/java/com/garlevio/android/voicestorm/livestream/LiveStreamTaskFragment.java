/*
 * Starts a live stream for a post off the main thread and hands the server's answer to a callback.
 * A caller gets the single headless instance through getOrCreate, then calls requestLiveStream,
 * which passes the work through runOrQueue to startLiveStream. That method runs the API request
 * and a DNS lookup of the returned host on the thread pool. It then routes delivery through
 * runOrQueue again, so the callback receives the activity attached at that moment.
 */
package com.garlevio.android.voicestorm.livestream;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiStartLiveStream;

import java.net.InetAddress;
import java.net.UnknownHostException;

import app.net.DsApiRequests;
import app.net.ResponseUtils;

import app.net.SessionManager;

public class LiveStreamTaskFragment extends TaskFragment {
    public static final String FRAGMENT_TAG = LiveStreamTaskFragment.class.getName() + ".FRAGMENT_TAG";

    @WorkerThread
    private static String resolveHostAddress(final String hostname) {
        String ip;
        try {
            ip = InetAddress.getByName(hostname).getHostAddress();
        } catch (UnknownHostException e) {
            Log.e("LiveStreamTaskFragment", "UnknownHostException", e);
            ip = hostname;
        }
        return ip;
    }

    public static LiveStreamTaskFragment getOrCreate(@NonNull FragmentManager fragmentManager) {
        LiveStreamTaskFragment fragment = (LiveStreamTaskFragment) fragmentManager
                .findFragmentByTag(FRAGMENT_TAG);
        // Looking up by FRAGMENT_TAG first makes repeated calls and activity re-creation reuse one
        // instance, and the retained fragment survives configuration changes together with the
        // tasks it started.
        if (fragment == null) {
            fragment = new LiveStreamTaskFragment();
            fragment.setRetainInstance(true);
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        }

        return fragment;
    }

    private void startLiveStream(@NonNull final String postId,
            @NonNull final DsApiEnums.LiveStreamConnectionType connectionType,
            @Nullable final Callback callback) {
        new AsyncTask<Void, Void, DsApiResponse<DsApiStartLiveStream>>() {
            @Override
            protected DsApiResponse<DsApiStartLiveStream> doInBackground(Void... params) {
                String accessToken = SessionManager.getInstance().getAccessToken();
                DsApiResponse<DsApiStartLiveStream> response = DsApiRequests
                        .startLiveStream(postId, connectionType, accessToken);
                // Only a successful response with a result has its host replaced by the resolved
                // address; failures are delivered as returned.
                if (ResponseUtils.isSuccessful(response) && response.result != null) {
                    response.result.host = resolveHostAddress(response.result.host);
                }
                return response;
            }

            @Override
            protected void onPostExecute(
                    final DsApiResponse<DsApiStartLiveStream> response) {
                // Nothing is delivered when no callback was given or the fragment is no longer
                // attached to an activity.
                if (callback != null && getActivity() != null) {
                    runOrQueue(() -> deliverResult(callback, response));
                }
            }

            private void deliverResult(@NonNull Callback callback,
                    @NonNull DsApiResponse response) {
                // getActivity is read at delivery time, so after a re-creation the result goes to
                // the new activity.
                callback.invoke(getActivity(), response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    public void requestLiveStream(@NonNull final String postId,
            @NonNull final DsApiEnums.LiveStreamConnectionType connectionType,
            @Nullable final Callback callback) {
        runOrQueue(() -> startLiveStream(postId, connectionType, callback));
    }
}
