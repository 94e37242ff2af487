/*
 * Hosts the report screen for one broadcast. On first creation it adds a
 * ManagerBroadcastReportFragment with the intent extras as its arguments, and it closes itself
 * when the toolbar's home item is pressed.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;

public class ManagerBroadcastReportActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Return after super.onCreate so the base activity can stop set-up before the fragment is
		// added.
		if (getLifecycleController().shouldAbortCreate()) return;
		if (savedInstanceState == null) {
			Bundle bundle = getIntent().getExtras();
			Fragment fragment = new ManagerBroadcastReportFragment();
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(com.garlevio.enterprise.iamvz.R.id.container, fragment, ManagerBroadcastReportFragment.fragmentTag).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up navigation finishes this activity instead of being passed to the base class; every
		// other item is passed on.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override
	protected int getTitleResId() {
		return -1;
	}
}
