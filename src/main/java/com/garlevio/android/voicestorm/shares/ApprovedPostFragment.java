/*
 * Loads the current member's approved posts through an API task and shows them in a
 * ShareOverviewAdapter of the APPROVED type. load() runs when the view is created and again when
 * the share screen started from onReact returns. Each run shows the loading message, then either
 * replaces the adapter's posts or reports the error. Results are applied only while the fragment
 * is still added. The adapter's callbacks either start the share screen for a result or open the
 * full post; the scheduled-share callbacks do nothing.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPostsWithSocialComments;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;

/**
 * The member's approved posts (the drawer's "Approved posts", Destination.SubmittedPost): a row
 * opens the post, its share box opens the share screen.
 */
public class ApprovedPostFragment extends ProgressFragment implements ShareOverviewAdapter.ShareActionListener {

    /**
     * Created in onCreateView with an empty list, so the screen shows no rows until the first load
     * succeeds.
     */
    private ShareOverviewAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getHelperActivity().setTitle(R.string.profile_community_drawer_item_approved_posts);
        setContentLayout(R.layout.shared_post_fragment);
        RecyclerView recyclerView = findViewById(R.id.shared_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShareOverviewAdapter(getContext(), ShareScheduleType.APPROVED);
        adapter.setListener(this);
        adapter.setPosts(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so the list reloads only through load(): when the view is
        // created and after the share screen returns.
        swipeRefreshLayout.setEnabled(false);
        load();
        return getRootView();
    }

    private void load() {
        showMessage(getString(R.string.progress_bar_loading), true);
        // The id is read once, before the task is submitted, and the task captures it for its
        // request.
        final long userId = SessionManager.getInstance().getUserId();
        VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiPostsWithSocialComments>(getContext()) {
            @Override
            public DsApiResponse<DsApiPostsWithSocialComments> fetchResponse() {
                // The response returned here is what onSuccess and onFailure later read through
                // getResponse().
                return DsApiRequests.getApprovedPosts(userId, 0, null, null);
            }

            @Override
            protected void onSuccess() {
                // A response arriving after the fragment was removed is ignored, since the adapter
                // and messages belong to a screen no longer shown.
                if (isAdded()) {
                    DsApiPostsWithSocialComments result = getResponse().result;
                    // A missing result or missing post list becomes an empty list, so an empty
                    // answer clears the rows rather than keeping old ones.
                    adapter.setPosts(result == null || result.posts == null ? new ArrayList<>() : result.posts);
                    adapter.notifyDataSetChanged();
                    showMessage(null, false);
                }
            }

            @Override
            protected void onFailure() {
                // Logging happens before the isAdded check, so failures are logged even when the
                // screen is gone, under the label given here.
                ApiLogger.logResponse("ApprovedPostFragment", "getLeaderboardPosts", getResponse());
                if (isAdded()) {
                    handleApiErrors(true, getString(R.string.shares_load_error_default), null, getResponse().error);
                    showMessage(null, false);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 is the request code used in onReact. The share result is shown first, then the
        // list is loaded again.
        if (requestCode == 11446) {
            SharePostV8Fragment.showShareResultFromIntent(resultCode, data, getFragmentManager());
            load();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The share box: the share screen for the post. */
    @Override
    public void onReact(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        // Starts the share screen for a result, so its outcome comes back through onActivityResult
        // with code 11446.
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
                .getBundle();
        startActivityForResult(ActivityNavigator.shareIntent(getContext(), b), 11446);
    }

    /** The title: the post. */
    @Override
    public void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum reaction) {
        // Builds the same bundle as onReact, but opens the full post view without waiting for a
        // result.
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", reaction)
                .getBundle();
        ActivityNavigator.open(getActivity(), ActivityNavigator.Destination.ViewPostFull, b);
    }

    @Override
    public void onScheduledShareRemove(DsApiScheduledShares scheduledShare) {
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares scheduledShare) {
    }
}
