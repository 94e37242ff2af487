package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperFragment;
import com.garlevio.dsapi.v1.type.DsApiProvider;

import java.util.ArrayList;
import java.util.List;

import app.binding.FragmentAddChannelPickerBinding;
import app.binding.ItemAddChannelPickerBinding;
import app.net.AppConfig;

/**
 * The networks a member can connect (BUNDLE_CHANNEL_TYPES, else the community's providers), one
 * row each; a tap opens that network's connect page and ends the screen.
 */
public class AddChannelPickerFragment extends HelperFragment {
    public static final String FRAGMENT_TAG = AddChannelPickerFragment.class.getName() + ".FRAGMENT_TAG";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentAddChannelPickerBinding binding = FragmentAddChannelPickerBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        List<String> types = getArgumentsBundle().getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (types == null) {
            types = new ArrayList<>(AppConfig.getInstance().getProviders().keySet());
        }
        AddChannelActivity.Launcher launcher = new AddChannelLauncher(ActivityNavigator.Destination.AddChannel, null, getActivity());
        for (String type : types) {
            DsApiProvider provider = AppConfig.getInstance().getProviders().get(type);
            ItemAddChannelPickerBinding row = ItemAddChannelPickerBinding.inflate(inflater, binding.pickerContainer, true);
            row.channelIcon.setImageResource(ChannelFormatter.getProviderIconRes(getContext(), type, true));
            row.channelName.setText(provider != null && provider.displayName != null ? provider.displayName : type);
            row.channelSubtitle.setVisibility(View.GONE);
            row.getRoot().setOnClickListener(view -> {
                launcher.launch(launcher.buildRequest(type));
                getActivity().finish();
            });
        }
        return binding.getRoot();
    }
}
