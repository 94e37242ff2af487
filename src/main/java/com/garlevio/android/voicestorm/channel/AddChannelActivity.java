package com.garlevio.android.voicestorm.channel;

import android.net.Uri;
import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

import app.net.AppConfig;

/**
 * Connects a network account for sharing. Opened with BUNDLE_SHARE_TYPE (or a single entry in
 * BUNDLE_CHANNEL_TYPES) it goes straight to that provider's connect page; otherwise it lists the
 * channel types to pick one.
 */
public class AddChannelActivity extends HelperActivity {

    /** Builds and opens the connect request for a provider. */
    public interface Launcher {
        Uri buildRequest(String canonicalName);

        void launch(Uri request);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_add_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        List<String> types = extras.getStringArrayList("BUNDLE_CHANNEL_TYPES");
        if (types == null) {
            types = new ArrayList<>(AppConfig.getInstance().getProviders().keySet());
        }
        String shareType = extras.getString("BUNDLE_SHARE_TYPE");
        if (shareType == null && types.size() == 1) {
            shareType = types.get(0);
        }
        Launcher launcher = new AddChannelLauncher(ActivityNavigator.Destination.AddChannel, null, this);
        if (shareType != null) {
            launcher.launch(launcher.buildRequest(shareType));
            finish();
            return;
        }
        if (savedInstanceState == null) {
            AddChannelPickerFragment fragment = new AddChannelPickerFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, AddChannelPickerFragment.FRAGMENT_TAG).commit();
        }
    }
}
