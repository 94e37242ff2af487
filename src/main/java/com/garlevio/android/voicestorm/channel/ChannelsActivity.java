/*
 * Shows the channel picker under the broadcast channel-selection title, leaving all the picking to
 * the fragment it places in R.id.container.
 */
package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

/** The Channels destination: hosts ChannelsFragment with the launching intent's extras. */
public class ChannelsActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.title_fragment_broadcast_select_channels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLifecycleController().shouldAbortCreate())
            return;
        // Add the picker only on a first creation: after recreation the fragment manager restores
        // it under FRAGMENT_TAG, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new ChannelsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, ChannelsFragment.FRAGMENT_TAG).commit();
        }
    }
}
