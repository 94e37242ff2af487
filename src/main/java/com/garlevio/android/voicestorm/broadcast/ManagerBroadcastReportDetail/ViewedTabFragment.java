/*
 * Pages through one broadcast's recipients selected by the flag pattern whose first flag is true,
 * and summarises their total against the audience size. onCreateView shows the recipients
 * BroadcastRepository already holds or requests the first page from BroadcastComposeTaskFragment.
 * The callback saves each successful page to the repository before showRecipients runs, since the
 * adapter reads its list from there. Binding the last row triggers a request at offset loadedCount
 * for the next page of 10, whose rows are reported as inserted. Failures reach handleApiErrors
 * with a retry for the same request code.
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

public class ViewedTabFragment extends HelperFragment {
    // Request codes: first page of recipients and further pages
    private static final int _viewedRecipients = 692295;
    /**
     * Each code selects a branch in showRecipients and fetchViewedRecipients and is passed into
     * the retry callback, so the two must not be equal.
     */
    private static final int _moreViewedRecipients = 131522;

    private BroadcastReportStatsBinding binding;
    /**
     * Set in onCreate from the arguments; 0 if the key is absent.
     */
    private long broadcastId;
    /**
     * Given only through newInstance; it is the denominator of the summary percentage.
     */
    private long audienceCount;
    /**
     * This list asks for 10 recipients per request.
     */
    private static int pageSize = 10;
    /**
     * Rows currently shown; it serves as the next request's offset and the start of the inserted
     * range.
     */
    private int loadedCount = 0;


    /**
     * The first-page code sets the count from the page and installs a new adapter. The more code
     * hides the progress bar and tells the existing adapter about the new rows, so it needs an
     * adapter already attached.
     */
    private void showRecipients(DsApiBroadcastRecipientList result, int request) {
        switch (request) {
            case _viewedRecipients:
                loadedCount = result.recipients.size();
                binding.recyclerView.setAdapter(new ViewedRecipientAdapter());
                break;
            case _moreViewedRecipients:
                binding.progressBar.setVisibility(View.GONE);
                // The notify uses the count from before this page: 10 shown plus 4 new reports
                // rows 10 to 13, then loadedCount becomes 14.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(loadedCount, result.recipients.size());
                loadedCount += result.recipients.size();
                break;


        }


    }

    /**
     * The bundle supplies the broadcast id read in onCreate.
     */
    public static ViewedTabFragment newInstance(Bundle bundle, long audienceCount) {
        ViewedTabFragment fragment = new ViewedTabFragment();
        fragment.setArguments(bundle);
        fragment.audienceCount = audienceCount;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BroadcastReportStatsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // The flag pattern must be the same across needsRecipients, getRecipients, saveRecipients
        // and the request so that all of them address one list. When a fetch is needed, no adapter
        // exists until onViewedRecipients arrives.
        if(BroadcastRepository.needsRecipients(broadcastId, true, null, null,null)){
            fetchViewedRecipients(_viewedRecipients);
        }else {
            DsApiBroadcastRecipientList result = BroadcastRepository.getRecipients(broadcastId, true, null, null, null);
            showRecipients(result, _viewedRecipients);
        }

        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchViewedRecipients(int requestCode) {
        switch (requestCode) {
            case _viewedRecipients:
                // The first page starts at offset 0. The callback string names onViewedRecipients,
                // so renaming the method means editing the string too.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, 0, pageSize,  true,null,null,null, createFragmentCallback("onViewedRecipients"));
                break;
            case _moreViewedRecipients:
                // Continues from the count of rows already displayed.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, loadedCount, pageSize, true, null, null, null, createFragmentCallback("onMoreViewedRecipients"));
                break;
        }

    }

    @CallbackKeep
    private void onMoreViewedRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        // Saving first matters: the adapter built in showRecipients reads the repository, not this
        // response.
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, true, null, null, null, result.result);
            showRecipients(result.result, _moreViewedRecipients);
        } else {
            // A retry uses the more code, so it fetches from the current loadedCount again.
            handleApiErrors(true, null, createFragmentCallback("fetchViewedRecipients").withArgs(_moreViewedRecipients), result.error);
        }
    }

    @CallbackKeep
    private void onViewedRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, true, null, null, null, result.result);
            showRecipients(result.result, _viewedRecipients);
        } else {
            // A retry repeats the first-page request.
            handleApiErrors(true, null, createFragmentCallback("fetchViewedRecipients").withArgs(_viewedRecipients), result.error);
        }
    }

    /**
     * Serves as its own scroll listener, so reaching the last row starts the next page load.
     */
    class ViewedRecipientAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
        private DsApiBroadcastRecipientList recipientList;

        public ViewedRecipientAdapter() {
            // This object stays the adapter's data source for its whole life.
            this.recipientList = BroadcastRepository.getRecipients(broadcastId, true, null, null, null);
            // Shows total as a percentage of audienceCount and chooses the plural form from total
            // narrowed to int.
            binding.summaryText.setText(getString(R.string.broadcast_stats_viewed_count,
                    Utilities.formatPercent(recipientList.total, audienceCount),
                    getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                            (int) recipientList.total, Utilities.formatCount(recipientList.total))));
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // The count reflects loaded rows, not the server total in the summary.
            return recipientList.recipients.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // onCreateViewHolder creates only this holder type, so the cast cannot fail.
            ViewedRecipientViewHolder holder = (ViewedRecipientViewHolder) viewHolder;
            DsApiBroadcastRecipient recipientItem = recipientList.recipients.get(position);
            // Null entries are left unbound.
            if (recipientItem != null) {
                holder.bind(recipientItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewedRecipientViewHolder(RecipientItemBinding.inflateWithComponent(LayoutInflater.from(getContext()), viewGroup, false));
        }

        @Override
        public void onFirstItemBound() {

        }

        @Override
        public void onLastItemBound() {
            // The bar stays visible until the further-page branch of showRecipients hides it.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchViewedRecipients(_moreViewedRecipients);

        }

        class ViewedRecipientViewHolder extends RecyclerView.ViewHolder {
            RecipientItemBinding binding;

            ViewedRecipientViewHolder(@NonNull RecipientItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * A null user still reaches setUser and userSubtitle; only the click path checks for
             * it.
             */
            public void bind(DsApiBroadcastRecipient recipient) {
                binding.setUser(recipient.user);
                binding.subtitleText.setText(ApiLogger.userSubtitle(getContext(), recipient.user));
                binding.userLayout.setOnClickListener(view -> onRecipientClick(recipient, view));
            }

            private void onRecipientClick(DsApiBroadcastRecipient recipient, View view) {
                // A click does nothing when the recipient has no user.
                if (recipient.user != null) {
                    ActivityNavigator.openProfile(getContext(), recipient.user.userId);
                }
            }
        }
    }
}
