/*
 * Shows a paged list of one broadcast's recipients, using the flag pattern with the fifth flag set
 * to true, under a summary line that gives their total as a percentage of the audience.
 * onCreateView either shows the list already held by BroadcastRepository or asks
 * BroadcastComposeTaskFragment for the first page. The response callback saves the page in the
 * repository before building the adapter, which reads its list back from the repository. When the
 * last row is bound, the adapter requests the next page at offset loadedCount, and showRecipients
 * announces the inserted rows. Failed requests go to handleApiErrors with a callback that repeats
 * the same request.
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

public class SharedPostTabFragment extends HelperFragment {
    // Request codes: first page of recipients and further pages
    private static final int _sharedPostRecipient = 691916;
    /**
     * Both codes pick the branch in showRecipients and fetchSharedPostRecipients and are carried
     * through the retry callback, so the two values must stay distinct.
     */
    private static final int _sharedPostMoreRecipients = 131916;

    private BroadcastReportStatsBinding binding;
    /**
     * Read from the arguments in onCreate; it is 0 when the bundle lacks the key.
     */
    private long broadcastId;
    /**
     * Set only by newInstance, not stored in the arguments bundle; it is the denominator of the
     * percentage in the summary text.
     */
    private long audienceCount;
    /**
     * Rows asked for per request.
     */
    private static int pageSize = 25;
    /**
     * Rows already shown; it serves as the offset of the next page request and as the start of the
     * range reported as inserted.
     */
    private static int loadedCount;

    /**
     * The first-page code resets the count and installs a fresh adapter, whose constructor pulls
     * the list from the repository. The more code only reports the new rows to the existing
     * adapter, so it assumes an adapter is already set.
     */
    private void showRecipients(DsApiBroadcastRecipientList result, int request) {
        switch (request) {
            case _sharedPostRecipient:
                loadedCount = result.recipients.size();
                binding.recyclerView.setAdapter(new SharedPostRecipientAdapter());
                break;
            case _sharedPostMoreRecipients:
                binding.progressBar.setVisibility(View.GONE);
                // The inserted range must start at the old count, so the notify comes before the
                // count is advanced: with 25 rows shown and a page of 10, rows 25 to 34 are
                // reported and loadedCount becomes 35.
                binding.recyclerView.getAdapter().notifyItemRangeInserted(loadedCount, result.recipients.size());
                loadedCount += result.recipients.size();
                break;


        }
    }

    /**
     * The bundle is expected to carry the broadcast id read in onCreate.
     */
    public static SharedPostTabFragment newInstance(Bundle bundle, long audienceCount) {
        SharedPostTabFragment fragment = new SharedPostTabFragment();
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

        // The inflate is not attached to the container; the fragment returns the root instead.
        binding = BroadcastReportStatsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false ));
        // The flag pattern here must match the one in getRecipients, saveRecipients and the
        // request, so the cache check and the fetched list refer to the same list. When nothing is
        // cached, the list stays without an adapter until onSharedPostRecipients runs.
        if(BroadcastRepository.needsRecipients(broadcastId, null, null, null, true)) {
            fetchSharedPostRecipients(_sharedPostRecipient);
        }else {
            DsApiBroadcastRecipientList result = BroadcastRepository.getRecipients(broadcastId, null, null, null, true);
            showRecipients(result, _sharedPostRecipient);
        }
        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchSharedPostRecipients(int request) {
        switch (request) {
            case _sharedPostRecipient:
                // The first page always starts at offset 0. The callback string names
                // onSharedPostRecipients below, so renaming either one requires changing the
                // other.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, 0, pageSize, null, null,null, true, createFragmentCallback("onSharedPostRecipients"));
                break;
            case _sharedPostMoreRecipients:
                // A later page starts where the shown rows end, with the same flags as the first
                // page.
                BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                        .getBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null,null,true, createFragmentCallback("onMoreSharedPostRecipients"));
                break;
        }
    }

    @CallbackKeep
    private void onMoreSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        // The page is saved before showRecipients runs, because the adapter's constructor reads
        // the list from the repository rather than from this response.
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, null, null, null, true, result.result);
            showRecipients(result.result, _sharedPostMoreRecipients);
        } else {
            // The retry callback carries the more code, so a retry fetches from the current
            // loadedCount again instead of restarting at page one.
            handleApiErrors(true, null, createFragmentCallback("fetchSharedPostRecipients").withArgs(_sharedPostMoreRecipients), result.error);
        }
    }

    @CallbackKeep
    private void onSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        if (ApiLogger.isSuccess(result)) {
            BroadcastRepository.saveRecipients(broadcastId, null, null,null,true, result.result);
            showRecipients(result.result, _sharedPostRecipient);
        } else {
            // The retry repeats the first-page request.
            handleApiErrors(true, null, createFragmentCallback("fetchSharedPostRecipients").withArgs(_sharedPostRecipient), result.error);
        }
    }

    /**
     * Acts as its own scroll listener so that reaching the end of the list triggers the next page
     * load.
     */
    class SharedPostRecipientAdapter extends EndlessScrollAdapter implements EndlessScrollAdapter.ScrollListener {
        DsApiBroadcastRecipientList recipientList;

        public SharedPostRecipientAdapter() {
            // Held for the adapter's lifetime; getItemCount and onBindViewHolder read from this
            // object.
            this.recipientList = BroadcastRepository.getRecipients(broadcastId, null, null, null, true);
            // The percentage is total over audienceCount. The plural form is chosen with total
            // narrowed to int, and the formatted count fills that plural string.
            binding.summaryText.setText(getString(R.string.broadcast_stats_shared_post_count,
                    Utilities.formatPercent(recipientList.total, audienceCount),
                    getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                            (int) recipientList.total, Utilities.formatCount(recipientList.total))));
            setScrollListener(this);
        }

        @Override
        public int getItemCount() {
            // The count comes from the rows held in the list, not from the server total shown in
            // the summary.
            return recipientList.recipients.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // The cast holds because onCreateViewHolder creates only this holder type.
            SharedPostRecipientViewHolder holder = (SharedPostRecipientViewHolder) viewHolder;
            DsApiBroadcastRecipient recipientItem = recipientList.recipients.get(position);
            // A null entry is skipped, leaving the holder unbound.
            if (recipientItem != null) {
                holder.bind(recipientItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new SharedPostRecipientViewHolder(RecipientItemBinding.inflateWithComponent(LayoutInflater.from(getContext()), viewGroup, false));
        }

        @Override
        public void onFirstItemBound() {

        }

        @Override
        public void onLastItemBound() {
            // The progress bar stays visible until showRecipients hides it in its more branch.
            binding.progressBar.setVisibility(View.VISIBLE);
            fetchSharedPostRecipients(_sharedPostMoreRecipients);

        }

        class SharedPostRecipientViewHolder extends RecyclerView.ViewHolder {
            RecipientItemBinding binding;

            SharedPostRecipientViewHolder(@NonNull RecipientItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * recipient.user is passed to setUser and userSubtitle even when it is null; only the
             * click handler checks it.
             */
            public void bind(DsApiBroadcastRecipient recipient) {
                binding.setUser(recipient.user);
                binding.subtitleText.setText(ApiLogger.userSubtitle(getContext(), recipient.user));
                binding.userLayout.setOnClickListener(view -> onRecipientClick(recipient, view));
            }

            private void onRecipientClick(DsApiBroadcastRecipient recipient, View view) {
                // A recipient with no user ignores the click.
                if (recipient.user != null) {
                    ActivityNavigator.openProfile(getContext(), recipient.user.userId);
                }
            }
        }
    }
}
