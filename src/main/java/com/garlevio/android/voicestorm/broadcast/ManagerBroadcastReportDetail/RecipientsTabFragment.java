/*
 * A stats tab listing a broadcast's recipients, and the base that subclasses narrow by overriding
 * hasReadConfirmed and summary. onCreate reads the broadcast id. onCreateView either shows the
 * recipients cached in BroadcastRepository or starts a fetch through BroadcastComposeTaskFragment.
 * Its callback, onRecipients, stores the result in the repository and reads it back to display.
 * fetchRecipients and onRecipients are named as strings in the createFragmentCallback calls, so a
 * rename must change those strings too.
 */
package com.garlevio.android.voicestorm.broadcast.ManagerBroadcastReportDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BroadcastReportStatsBinding;
import app.binding.RecipientItemBinding;
import app.net.ApiLogger;
import app.ui.BroadcastRepository;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.garlevio.enterprise.iamvz.R;

/**
 * The stats tab listing every recipient of the broadcast (BroadcastId argument); a row opens the
 * member's profile.
 */
public class RecipientsTabFragment extends HelperFragment {
    protected BroadcastReportStatsBinding binding;
    /**
     * 0 when the BroadcastId argument is missing.
     */
    protected long broadcastId;
    /**
     * Only AcknowledgedTabFragment.newInstance assigns this; it stays 0 in the base tab.
     */
    protected long audienceCount;

    public static RecipientsTabFragment newInstance(Bundle bundle) {
        RecipientsTabFragment fragment = new RecipientsTabFragment();
        // The bundle is used as the arguments as given; onCreate reads the BroadcastId from it.
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The read-confirmation filter of the list: null lists everyone. */
    protected Boolean hasReadConfirmed() {
        return null;
    }

    protected CharSequence summary(DsApiBroadcastRecipientList list) {
        // The long total is cast to int to pick the plural form, e.g. 12 gives the form for 12
        // with the formatted count.
        return getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format,
                (int) list.total, Utilities.formatCount(list.total));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastId = getArgumentsBundle().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BroadcastReportStatsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // needsRecipients, getRecipients, saveRecipients and the fetch all use the same broadcast
        // id, filter and three nulls, so cached entries match the requests.
        if (BroadcastRepository.needsRecipients(broadcastId, null, hasReadConfirmed(), null, null)) {
            fetchRecipients();
        } else {
            showRecipients(BroadcastRepository.getRecipients(broadcastId, null, hasReadConfirmed(), null, null));
        }
        return binding.getRoot();
    }

    @CallbackKeep
    private void fetchRecipients() {
        // Only showRecipients hides this bar, so it stays visible while the error is shown.
        binding.progressBar.setVisibility(View.VISIBLE);
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
                .getBroadcastRecipients(broadcastId, 0, 50, null, hasReadConfirmed(), null, null, createFragmentCallback("onRecipients"));
    }

    @CallbackKeep
    private void onRecipients(DsApiResponse<DsApiBroadcastRecipientList> result) {
        if (ApiLogger.isSuccess(result)) {
            // The saved result is read back from the repository, so the list shown matches what a
            // later cached load returns.
            BroadcastRepository.saveRecipients(broadcastId, null, hasReadConfirmed(), null, null, result.result);
            showRecipients(BroadcastRepository.getRecipients(broadcastId, null, hasReadConfirmed(), null, null));
        } else {
            // The retry callback runs fetchRecipients again, which shows the bar again.
            handleApiErrors(true, null, createFragmentCallback("fetchRecipients"), result.error);
        }
    }

    private void showRecipients(DsApiBroadcastRecipientList list) {
        binding.progressBar.setVisibility(View.GONE);
        binding.summaryText.setText(summary(list));
        // A new adapter is made each time; it holds this list object for its whole life.
        binding.recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return list.recipients == null ? 0 : list.recipients.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecipientItemBinding row = RecipientItemBinding.inflateWithComponent(LayoutInflater.from(parent.getContext()), parent, false);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row.getRoot()) {
                };
                // The row binding is kept as the root's tag so onBindViewHolder can get it from a
                // plain ViewHolder.
                row.getRoot().setTag(row);
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // getItemCount is 0 when recipients is null, so this is reached only when there is
                // a list.
                DsApiBroadcastRecipient recipient = list.recipients.get(position);
                RecipientItemBinding row = (RecipientItemBinding) holder.itemView.getTag();
                row.setUser(recipient.user);
                row.subtitleText.setText(ApiLogger.userSubtitle(getContext(), recipient.user));
                row.userLayout.setOnClickListener(v -> {
                    // A recipient without a user does nothing when tapped.
                    if (recipient.user != null) {
                        ActivityNavigator.openProfile(getContext(), recipient.user.userId);
                    }
                });
                row.executePendingBindings();
            }
        });
    }
}
