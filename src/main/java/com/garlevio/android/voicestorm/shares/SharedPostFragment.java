/*
 * Lists shares the user has already posted, loading further pages as the list scrolls. onCreate
 * gets the SharedSharesViewModel, loads only when it holds no data for the session's user id, and
 * observes its shares and errors; the adapter built in onCreateView receives each list. Binding
 * the last row asks the view model for more, and reacting to a post starts the share activity
 * whose result triggers a refresh. The scheduled-share edit and remove callbacks do nothing here.
 */
package com.garlevio.android.voicestorm.shares;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BundleBuilder;
import app.ui.EndlessScrollAdapter;
import app.ui.PostRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.android.voicestorm.sharepost.SharePostV8Fragment;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiScheduledShares;
import com.garlevio.enterprise.iamvz.R;

import viewmodel.SharedSharesViewModel;

import java.util.List;

import app.auth.DsApiHelper;

public class SharedPostFragment extends ProgressFragment
        implements EndlessScrollAdapter.ScrollListener, ShareOverviewAdapter.ShareActionListener {

    public static final String TAG = SharedPostFragment.class.getName() + ".TAG";

    private SharedSharesViewModel viewModel;

    private RecyclerView recyclerView;
    private ShareOverviewAdapter adapter;
    /**
     * Read once in onCreate from the session manager and used only for the hasDataFor check.
     */
    private long userId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11446 matches the request code onReact starts the share activity with; other codes go to
        // the superclass.
        if (requestCode == 11446){
            SharePostV8Fragment.showShareResultFromIntent(resultCode, data, getFragmentManager());
            showMessage(getString(R.string.progress_bar_loading), true);
            viewModel.refresh();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = DsApiHelper.getInstance(getActivity()).getSessionManager().getUserId();
        viewModel = ViewModelProviders.of(this).get(SharedSharesViewModel.class);
        // Skips the request when the retained view model already holds shares for this user, e.g.
        // after a rotation.
        if (!viewModel.hasDataFor(userId)){
            viewModel.load();
        }
        viewModel.getShares().observe(this, this::showShares);
        viewModel.getError().observe(this, this::showLoadError);
    }

    /**
     * Replaces the adapter's rows and section captions with the emitted list, redraws every row,
     * then clears the loading message.
     */
    private void showShares(List appShares){
        adapter.setPostComments(appShares);
        adapter.setCaptions(viewModel.computeSections(appShares));
        adapter.notifyDataSetChanged();
        showMessage(null, false);
    }

    /**
     * Reports the API error with a default message and clears the loading message text.
     */
    private void showLoadError(DsApiError error){
        handleApiErrors(true, getString(R.string.shares_load_error_default), null, error);
        showMessage(null, true);
    }

    public static SharedPostFragment newInstance() {
        return new SharedPostFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(R.layout.shared_post_fragment);
        final View root = getRootView();
        recyclerView = (RecyclerView) findViewById(R.id.shared_post_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new ShareOverviewAdapter(getContext(), ShareScheduleType.SHARED);
        // The adapter reports first and last bound rows to this fragment, which is what drives
        // paging.
        adapter.setScrollListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        showMessage(getString(R.string.progress_bar_loading), true);
        // Pull-to-refresh is off; the list reloads only after a share result returns.
        swipeRefreshLayout.setEnabled(false);
        return root;
    }

    @Override
    public void onFirstItemBound() {

    }

    @Override
    public void onLastItemBound() {
        // Binding the last row is the paging trigger, so scrolling to the bottom requests the next
        // page.
        viewModel.loadMore();
    }

    @Override
    public void onReact(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        // Sent with request code 11446 so onActivityResult shows the result and refreshes the
        // list.
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType)
                .getBundle();
        Intent intent = ActivityNavigator.shareIntent(getContext(), b);
        startActivityForResult(intent, 11446);
    }

    @Override
    public void onShare(String postId, DsApiEnums.ProviderReactionTypeEnum providerReactionType) {
        // Opens the full post view with the title from PostRepository and native video marked as
        // not playing.
        Bundle b = BundleBuilder.of()
                .putString("com.garlevio.android.voicestorm.PostId", postId)
                .putString("com.garlevio.android.voicestorm.Title", PostRepository.getTitle())
                .putFlag("BUNDLE_NATIVE_VIDEO_PLAYING", false)
                .putEnum("com.garlevio.android.voicestorm.ReactionType", providerReactionType)
                .getBundle();
        ActivityNavigator.open(getActivity(), ActivityNavigator.Destination.ViewPostFull, b);
    }

    @Override
    public void onScheduledShareEdit(DsApiScheduledShares scheduledShares) {
    }

    @Override
    public void onScheduledShareRemove(DsApiScheduledShares scheduledShares) { }
}
