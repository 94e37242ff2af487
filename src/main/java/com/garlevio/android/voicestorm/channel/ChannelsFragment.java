/*
 * Builds one check-box row per channel from the arguments, keeps the select-all box in step with
 * the rows, and on done returns the ids as the activity result. The channels and rows lists are
 * filled together in onCreateView, so index i of one matches index i of the other, and selectedIds
 * depends on that pairing. The checked set survives recreation through the saved state, which
 * takes precedence over the arguments.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.AbstractChannelItemBinding;
import app.binding.ChannelsFragmentBinding;
import app.net.AppConfig;

/**
 * Picks the connected channels a share goes to: a row with a check box per channel
 * (BUNDLE_CONNECTED_CHANNEL_IDS, else all of the member's), a select-all box and a done button
 * that returns the connected and the checked ids (BUNDLE_SELECTED_CHANNEL_IDS) to the share screen.
 */
public class ChannelsFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = ChannelsFragment.class.getName() + ".FRAGMENT_TAG";

    private ChannelsFragmentBinding binding;
    private final List<DsApiUserChannel> channels = new ArrayList<>();
    private final List<AbstractChannelItemBinding> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChannelsFragmentBinding.inflate(inflater, container, false);
        binding.setChannelsFragment(this);
        Bundle args = getArgumentsBundle();
        long[] connected = args.getLongArray("BUNDLE_CONNECTED_CHANNEL_IDS");
        // With no BUNDLE_CONNECTED_CHANNEL_IDS array, the member's whole channel list from
        // ChannelTaskFragment is shown instead.
        channels.addAll(connected != null ? ChannelFormatter.getChannelsByIds(connected) : ChannelTaskFragment.getUserChannels());
        // Saved state comes first, so checks changed before a rotation are kept; a missing array
        // leaves every row unchecked.
        long[] selected = savedInstanceState != null ? savedInstanceState.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS")
                : args.getLongArray("BUNDLE_SELECTED_CHANNEL_IDS");
        List<Long> selectedIds = new ArrayList<>();
        for (int i = 0; selected != null && i < selected.length; i++) {
            selectedIds.add(selected[i]);
        }
        for (int i = 0; i < channels.size(); i++) {
            DsApiUserChannel channel = channels.get(i);
            AbstractChannelItemBinding row = AbstractChannelItemBinding.inflate(inflater, binding.container, true);
            row.setChannel(channel);
            row.setFragment(this);
            row.setIndex(i);
            // The row label is the provider's display name from AppConfig, falling back to the raw
            // provider key when the provider is unknown or has no name.
            DsApiProvider provider = AppConfig.getInstance().getProviders().get(channel.provider);
            row.channelName.setText(provider != null && provider.displayName != null ? provider.displayName : channel.provider);
            row.channelUser.setVisibility(View.GONE);
            row.channelProvider.setVisibility(View.GONE);
            // The initial check is set before the listener is attached, so building the rows does
            // not run updateSelectAll once per row; it runs once after the loop instead.
            row.channelCheck.setChecked(selectedIds.contains(channel.userChannelId));
            row.channelCheck.setOnCheckedChangeListener((box, checked) -> updateSelectAll());
            // A tap anywhere on the row toggles its box, which then fires the listener above.
            row.channelLayout.setOnClickListener(view -> row.channelCheck.toggle());
            rows.add(row);
        }
        binding.checkBox.setText(R.string.contacts_select_all);
        binding.button.setText(R.string.done);
        updateSelectAll();
        return binding.getRoot();
    }

    /** Select all: checks every row, or unchecks them all when the box is cleared. */
    public void onCheckBoxClicked() {
        // Each setChecked below fires that row's listener, so updateSelectAll runs once per row;
        // with no rows nothing changes.
        boolean checked = binding.checkBox.isChecked();
        for (AbstractChannelItemBinding row : rows) {
            row.channelCheck.setChecked(checked);
        }
    }

    /** Done: hands the connected and the checked channels back to the share screen. */
    public void onButtonClicked() {
        Intent result = new Intent()
                .putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", ChannelFormatter.getChannelIds(channels))
                .putExtra("BUNDLE_SELECTED_CHANNEL_IDS", selectedIds());
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    private long[] selectedIds() {
        // Rows and channels are walked by the same index; for example, rows 0 and 2 checked out of
        // three give the ids of channels 0 and 2.
        List<DsApiUserChannel> checked = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).channelCheck.isChecked()) {
                checked.add(channels.get(i));
            }
        }
        return ChannelFormatter.getChannelIds(checked);
    }

    private void updateSelectAll() {
        // Starts true only when there is at least one row, so an empty list never shows select-all
        // checked; any unchecked row then turns it false.
        boolean all = !rows.isEmpty();
        for (AbstractChannelItemBinding row : rows) {
            all &= row.channelCheck.isChecked();
        }
        binding.checkBox.setChecked(all);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // binding stays null if onCreateView never ran, and then nothing is saved.
        if (binding != null) {
            outState.putLongArray("BUNDLE_SELECTED_CHANNEL_IDS", selectedIds());
        }
    }
}
