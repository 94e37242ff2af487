/*
 * Hosts the subscription management screen: a helper activity titled with the manage-subscription
 * string that, on first creation, adds a ManageFeedSubscriptionFragment to the container, passing
 * the intent extras as its arguments.
 */
package com.garlevio.android.voicestorm.subscriptions;

import android.os.Bundle;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class ManageFeedActivity extends HelperActivity {

    @Override
    protected int getTitleResId() {
        return R.string.manage_subscription;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before any fragment is added when the lifecycle controller reports that creation
        // should abort.
        if (getLifecycleController().shouldAbortCreate()) {
            return;
        }

        // Adds the fragment only when there is no saved state, since on recreation the fragment
        // manager restores the existing fragment and adding it again would duplicate it.
        if (null == savedInstanceState) {
            Bundle args = getIntent().getExtras();
            ManageFeedSubscriptionFragment fm = new ManageFeedSubscriptionFragment();
            fm.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(com.garlevio.enterprise.iamvz.R.id.container, fm, ManageFeedSubscriptionFragment.FRAGMENT_TAG).commit();
        }

    }
}
