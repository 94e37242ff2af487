/*
 * Lists, page by page, the recipients of one broadcast selected by the flag pattern whose fourth
 * flag is true, above a summary of their total as a share of the audience. The view either uses
 * recipients that BroadcastRepository already holds or requests the first page through
 * BroadcastComposeTaskFragment. Each successful response is stored in the repository first, and
 * only then is the adapter built, because the adapter reads its list from the repository. When the
 * last row binds, the next page is requested at offset loadedCount, and its rows are reported to
 * the adapter as inserted at the old end. Errors go to handleApiErrors with a retry that repeats
 * the same request code.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.EndlessScrollAdapter;
import app.ui.BroadcastRepository;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.enterprise.iamvz.R;

import app.binding.BroadcastReportStatsBinding;
import app.binding.RecipientItemBinding;

import app.util.Utilities;

import app.net.ApiLogger;

public class ViewedPostTabFragment extends HelperFragment {
    // Request codes: first page of recipients and further pages
    private static final int _viewedPostRecipient = 692216;
    /**
     * The codes choose branches in showRecipients and fetchViewedPostRecipients and ride along in
     * retry callbacks, so they must differ from each other.
     */
    private static final int _viewedPostMoreRecipient = 132216;

    private BroadcastReportStatsBinding binding;
    /**
     * Taken from the arguments bundle in onCreate, with 0 as the default when it is missing.
     */
    private long broadcastId;
    /**
     * Assigned only in newInstance; the summary text divides the recipient total by it.
     */
    private long audienceCount;
    /**
     * Number of recipients requested per call.
     */
    private static int pageSize = 25;
    /**
     * How many rows are on screen; it is both the next request's offset and the first index of
     * newly inserted rows.
     */
    private static int loadedCount;

    /**
     * The first-page branch sets the count to the page size and replaces the adapter. The
     * further-page branch hides the progress bar and reports the inserted rows to the current
     * adapter, so an adapter must already be in place.
     */
    private void showRecipients(DsApiBroadcastRecipientList result, int request) {
        switch (request) {
            case _viewedPostRecipient:
                loadedCount = result.recipients.size();
                binding.recyclerView.setAdapter(new ViewedPostRecipientAdapter());
                break;
            case _viewedPostMoreRecipient:
                binding.progressBar.setVisibility(View.GONE);
                // The range is reported before the count grows: 25 shown plus 7 new reports
                // positions 25 to 31, and loadedCount then becomes 32.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(loadedCount, result.recipients.size());
                loadedCount += result.recipients.size();
                break;


        }
    }

    /**
     * The bundle must hold the broadcast id under the key read in onCreate.
     */
    public static ViewedPostTabFragment newInstance(Bundle bundle, long audienceCount) {
        ViewedPostTabFragment fragment = new ViewedPostTabFragment();
        fragment.setArguments(bundle);
        fragment.audienceCount = audienceCount;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A missing key yields broadcast id 0.
        broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BroadcastReportStatsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The same flag pattern appears in every repository call and request in this class, so the
        // cache check, the saved list and the fetched list all match. Without a cached list, the
        // view has no adapter until onViewedPostRecipients arrives.
        if(BroadcastRepository.needsRecipients(broadcastId, null, null, true, null)){
            fetchViewedPostRecipients(_viewedPostRecipient);
        }else {
        DsApiBroadcastRecipientList result = BroadcastRepository.getRecipients(broadcastId, null, null, true, null);
        showRecipients(result, _viewedPostRecipient);
        }

        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchViewedPostRecipients(int request) {
        switch (request) {
            case _viewedPostRecipient:
                // The first page starts at offset 0. The callback string names
                // onViewedPostRecipients, so the string and the method name must change together.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, 0, pageSize, null, null, true, null, createFragmentCallback("onViewedPostRecipients"));
                break;
            case _viewedPostMoreRecipient:
                // Later pages begin at the number of rows already shown.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null, true, null, createFragmentCallback("onMoreViewedPostRecipients"));
                break;
        }
    }

    @CallbackKeep
    private void onMoreViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        // The repository is updated before showRecipients because the adapter takes its list from
        // the repository.
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, null, null, true, null, result.result);
            showRecipients(result.result, _viewedPostMoreRecipient);
        } else {
            // The retry reuses the more code, so it asks again from the current loadedCount.
            handleApiErrors(true, null, createFragmentCallback("fetchViewedPostRecipients").withArgs(_viewedPostMoreRecipient), result.error);
        }
    }

    @CallbackKeep
    private void onViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, null, null, true, null, result.result);
            showRecipients(result.result, _viewedPostRecipient);
        } else {
            // The retry repeats the first-page request.
            handleApiErrors(true, null, createFragmentCallback("fetchViewedPostRecipients").withArgs(_viewedPostRecipient), result.error);
        }
    }

    /**
     * Registers itself as its own scroll listener so that binding the last row loads more
     * recipients.
     */
    class ViewedPostRecipientAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
        DsApiBroadcastRecipientList recipientList;

        public ViewedPostRecipientAdapter() {
            // This list object backs getItemCount and onBindViewHolder for as long as the adapter
            // lives.
            this.recipientList = BroadcastRepository.getRecipients(broadcastId, null, null, true, null);
            // Fills the summary with total as a percentage of audienceCount and a plural phrase
            // chosen by total cast to int.
            binding.summaryText.setText(getString(R.string.broadcast_stats_viewed_post_count,
                    Utilities.formatPercent(recipientList.total, audienceCount),
                    getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                            (int) recipientList.total, Utilities.formatCount(recipientList.total))));
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // Counts the rows held locally, which can be fewer than the total shown in the
            // summary.
            return recipientList.recipients.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // Safe to cast: onCreateViewHolder builds only this holder type.
            ViewedPostRecipientViewHolder holder = (ViewedPostRecipientViewHolder) viewHolder;
            DsApiBroadcastRecipient recipientItem = recipientList.recipients.get(position);
            // Null entries are not bound.
            if (recipientItem != null) {
                holder.bind(recipientItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewedPostRecipientViewHolder(RecipientItemBinding.inflateWithComponent(LayoutInflater.from(getContext()), viewGroup, false));
        }

        @Override
        public void onFirstItemBound() {

        }

        @Override
        public void onLastItemBound() {
            // The bar is hidden again in the further-page branch of showRecipients.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchViewedPostRecipients(_viewedPostMoreRecipient);

        }

        class ViewedPostRecipientViewHolder extends RecyclerView.ViewHolder {
            RecipientItemBinding binding;

            ViewedPostRecipientViewHolder(@NonNull RecipientItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * The user may be null here; setUser and userSubtitle receive it unchecked, and only
             * the click path tests it.
             */
            public void bind(DsApiBroadcastRecipient recipient) {
                binding.setUser(recipient.user);
                binding.subtitleText.setText(ApiLogger.userSubtitle(getContext(), recipient.user));
                binding.userLayout.setOnClickListener(view -> onRecipientClick(recipient, view));
            }

            private void onRecipientClick(DsApiBroadcastRecipient recipient, View view) {
                // Opens a profile only when the recipient has a user.
                if (recipient.user != null) {
                    ActivityNavigator.openProfile(getContext(), recipient.user.userId);
                }
            }
        }
    }
}
