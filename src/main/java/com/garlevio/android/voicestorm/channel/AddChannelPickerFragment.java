/*
 * Fills pickerContainer with rows in two groups: the signed-in member's connected channels first,
 * then one "connect" row per network type. A tap on a channel row asks whether to remove it; a tap
 * on a type row opens that network's connect page through AddChannelLauncher and finishes the host
 * activity. Removal runs as a background API job. On success the current user is fetched again,
 * and onChannelsChanged rebuilds every row from the session user.
 */
package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.binding.FragmentAddChannelPickerBinding;
import app.binding.ItemAddChannelPickerBinding;
import app.job.ApiCallOptions;
import app.net.AppConfig;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;

/**
 * The member's connected accounts, a tap on one offering to remove it, then the networks a member
 * can connect (BUNDLE_CHANNEL_TYPES, else the community's providers), one row each; a tap opens that
 * network's connect page and ends the screen.
 */
public class AddChannelPickerFragment extends HelperFragment {
    /**
     * Tag under which AddChannelActivity adds this fragment to R.id.container.
     */
    public static final String FRAGMENT_TAG = AddChannelPickerFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Set in onCreateView; onChannelsChanged rebuilds rows only while this is non-null.
     */
    private FragmentAddChannelPickerBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentAddChannelPickerBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        // Rows are built whenever the view is created, so a recreated view reflects the current
        // session user.
        showRows();
        return binding.getRoot();
    }

    private void showRows() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clears earlier rows so a rebuild after a removal does not append a second copy of the
        // list.
        binding.pickerContainer.removeAllViews();
        for (DsApiUserChannel channel : ChannelTaskFragment.getUserChannels()) {
            ItemAddChannelPickerBinding row = ItemAddChannelPickerBinding.inflate(inflater, binding.pickerContainer, true);
            row.channelIcon.setImageResource(ChannelFormatter.getProviderIconRes(getContext(), channel.provider, true));
            row.channelName.setText(displayName(channel.provider));
            // Channels needing sign-in again say so; any other status shows as connected.
            row.channelSubtitle.setText(channel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired
                    ? R.string.share_reauth_required : R.string.channel_connected);
            row.getRoot().setOnClickListener(view -> confirmRemove(channel));
        }
        // Same fallback as AddChannelActivity: without BUNDLE_CHANNEL_TYPES every configured
        // provider key is offered, including networks already connected above.
        List<String> types = getArgumentsBundle().getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (types == null) {
            types = new ArrayList<>(AppConfig.getInstance().getProviders().keySet());
        }
        // The connector is null, so launch always falls to the ACTION_VIEW browser intent on the
        // activity rather than a custom tab.
        AddChannelActivity.Launcher launcher = new AddChannelLauncher(ActivityNavigator.Destination.AddChannel, null, getActivity());
        for (String type : types) {
            ItemAddChannelPickerBinding row = ItemAddChannelPickerBinding.inflate(inflater, binding.pickerContainer, true);
            row.channelIcon.setImageResource(ChannelFormatter.getProviderIconRes(getContext(), type, true));
            row.channelName.setText(displayName(type));
            row.channelSubtitle.setText(R.string.channel_connect);
            row.getRoot().setOnClickListener(view -> {
                launcher.launch(launcher.buildRequest(type));
                getActivity().finish();
            });
        }
    }

    /**
     * Falls back to the raw type string when the provider is not configured or has no display
     * name.
     */
    private static String displayName(String type) {
        DsApiProvider provider = AppConfig.getInstance().getProviders().get(type);
        return provider != null && provider.displayName != null ? provider.displayName : type;
    }

    private void confirmRemove(DsApiUserChannel channel) {
        new AlertDialogBuilder(getContext())
                .setMessage(getString(R.string.channel_remove_confirm, displayName(channel.provider)))
                .setPositiveButton(R.string.channel_remove, (dialog, which) -> removeChannel(channel))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /** POST user/{id}/removechannel/{channelId}, then the member's user (and its channels) again. */
    private void removeChannel(DsApiUserChannel channel) {
        long userId = SessionManager.getInstance().getUserId();
        // The user id is read before the job is queued, so the request targets the member signed
        // in at tap time.
        VoiceStormApp.appContext.getJobManager().addJob(new ApiRequestTask<DsApiSuccess>(getContext(), new ApiCallOptions(5)) {
            @Override
            public DsApiResponse<DsApiSuccess> fetchResponse() {
                return DsApiRequests.removeChannel(userId, channel.userChannelId, null, DsApiEnums.UserActivitySourceEnum.Android);
            }

            @Override
            protected void onSuccess() {
                // The job may finish after the fragment has left its activity; the refresh is then
                // skipped.
                if (isAdded()) {
                    // The callback is found by the name "onChannelsChanged", so renaming that
                    // method must change this string too.
                    ProfileTaskFragment.Companion.obtain(getParentFragmentManager()).refreshCurrentUser(createFragmentCallback("onChannelsChanged"));
                }
            }

            @Override
            protected void onFailure() {
                if (isAdded()) {
                    // On failure an error is shown with the server's error and the rows stay as
                    // they were.
                    handleApiErrors(true, getString(R.string.channel_remove_error), null, getResponse().error);
                }
            }
        });
    }

    @CallbackKeep
    private void onChannelsChanged(DsApiResponse<DsApiUser> response) {
        // The response itself is not read; showRows takes the channels from the session user.
        if (binding != null) {
            showRows();
        }
    }
}
