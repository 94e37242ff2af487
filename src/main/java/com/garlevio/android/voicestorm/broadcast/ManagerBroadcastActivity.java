/*
 * Hosts the manager broadcast list screen. On first creation it builds a ManagerBroadcastFragment,
 * gives it the launching intent's extras as arguments, and adds it to the container under the
 * fragment's tag.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class ManagerBroadcastActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Return after super.onCreate so the base activity can stop set-up before any fragment is
		// added.
		if (getLifecycleController().shouldAbortCreate()) return;
		// Only on a fresh start, because after recreation the fragment manager restores the
		// existing fragment, and adding another would stack a duplicate.
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			Fragment fragment = new ManagerBroadcastFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, ManagerBroadcastFragment.fragmentTag).commit();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_manager_broadcast;
	}
}
