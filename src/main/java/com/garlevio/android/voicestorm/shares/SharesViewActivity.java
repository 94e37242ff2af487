/*
 * Hosts either the shared or the scheduled shares list, chosen by a ShareScheduleType name in the
 * launching intent's extras. On first creation it reads that type, sets the matching title and
 * adds one fragment to the container; after recreation the fragment manager restores that
 * fragment, so none is added again.
 */
package com.garlevio.android.voicestorm.shares;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class SharesViewActivity extends HelperActivity {

    private ShareScheduleType scheduleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation scheduleType stays null, so getTitleResId
        // returns 0.
        if (savedInstanceState == null){
            if (getIntent().getExtras() != null){
                // Enum.valueOf throws if the extra is missing or is not a constant name.
                scheduleType = ShareScheduleType.valueOf(getIntent().getExtras().getString("com.garlevio.android.voicestorm.ShareScheduleType"));
                setTitle(getTitleResId());
            }
            FragmentManager fm = getSupportFragmentManager();

            // With no extras scheduleType stays null and no fragment is added.
            if (scheduleType != null && scheduleType == ShareScheduleType.SHARED){
                SharedPostFragment sharedPostFragment = SharedPostFragment.newInstance();
                fm.beginTransaction()
                        .add(com.garlevio.enterprise.iamvz.R.id.container, sharedPostFragment, SharedPostFragment.TAG)
                        .commit();
            }
            if (scheduleType != null && scheduleType == ShareScheduleType.SCHEDULED){
                ScheduledPostFragment scheduledPostFragment = ScheduledPostFragment.newInstance();
                fm.beginTransaction()
                        .add(com.garlevio.enterprise.iamvz.R.id.container, scheduledPostFragment, ScheduledPostFragment.TAG)
                        .commit();
            }
        }
    }

    @Override
    protected int getTitleResId() {
        if (scheduleType != null && scheduleType == ShareScheduleType.SHARED){
            return R.string.title_activity_shares;
        } else if (scheduleType != null && scheduleType == ShareScheduleType.SCHEDULED) {
            return R.string.title_activity_shares_scheduled;
        } else {
            // Without a type there is no title resource, so 0 is returned.
            return 0;
        }
    }

}
