/*
 * Shows the title of a newsletter. onCreateView sets the screen title, installs a single TextView
 * as content below ProgressFragment's loading message, reads the newsletter id and optional
 * broadcast id from the arguments, and submits an API task. On success the title is shown and the
 * message cleared. On failure the response is logged and the error reported. Both callbacks touch
 * views only while the fragment is added.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiNewsletter;
import com.garlevio.enterprise.iamvz.R;

import views.ViewFactory;

/**
 * The newsletter a broadcast sent (Destination.ViewNewsletter, the popup's call to action):
 * GET newsletters/{BUNDLE_NEWSLETTER_ID} for the broadcast, then its title.
 */
public class NewsletterFragment extends ProgressFragment {

    private TextView titleView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getHelperActivity().setTitle(R.string.newsletter_attached_tag);
        titleView = ViewFactory.createTextView(getContext(), null);
        setContentView(titleView);
        // The load runs once per view creation, so pull-to-refresh is off.
        swipeRefreshLayout.setEnabled(false);
        showMessage(getString(R.string.progress_bar_loading), true);
        // Missing arguments are replaced by an empty bundle, so both ids become null instead of
        // throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String newsletterId = args.getString("BUNDLE_NEWSLETTER_ID");
        // containsKey separates an absent id from 0, since getLong returns 0 for a missing key;
        // absent becomes null.
        final Long broadcastId = args.containsKey("com.garlevio.android.voicestorm.BroadcastId")
                ? args.getLong("com.garlevio.android.voicestorm.BroadcastId") : null;
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiNewsletter>(getContext()) {
            @Override
            public DsApiResponse<DsApiNewsletter> fetchResponse() {
                return DsApiRequests.getNewsletter(newsletterId, broadcastId);
            }

            @Override
            protected void onSuccess() {
                if (isAdded()) {
                    // On success the response's result is used directly.
                    titleView.setText(getResponse().result.title);
                    showMessage(null, false);
                }
            }

            @Override
            protected void onFailure() {
                // Logged before the isAdded check, so the failure is recorded even after the
                // fragment is gone.
                ApiLogger.logResponse("NewsletterFragment", "getNewsletter", getResponse());
                if (isAdded()) {
                    handleApiErrors(true, null, null, getResponse().error);
                    showMessage(null, false);
                }
            }
        });
        return getRootView();
    }
}
