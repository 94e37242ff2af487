/*
 * Hosts one broadcast-detail fragment and lets it switch back navigation off. onCreate adds the
 * fragment only when none with its tag exists yet. onBackPressed honours the backPressEnabled
 * flag, which setBackPressEnabled also uses to update the navigation icon.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.os.Bundle;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.HelperActivity;

/**
 * Generic Activity to display view broadcast details
 */
public class ViewBroadcastDetailActivity extends HelperActivity {
	/**
	 * Passing false blocks the back key and hands true to updateNavigationIcon.
	 */
	public void setBackPressEnabled(boolean state) {
		backPressEnabled = state;
		updateNavigationIcon(!state);
	}

	boolean backPressEnabled = true;

	@Override
	public void onBackPressed() {
		// use custom flag to disable back navigation
		if (backPressEnabled) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleController().shouldAbortCreate()) {
			return;
		}
		// When the activity is recreated, a restored fragment already carries this tag, so the
		// check stops a second copy from being added.
		if (getSupportFragmentManager().findFragmentByTag(ViewBroadcastDetailFragment.TAG) == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(com.garlevio.enterprise.iamvz.R.id.container,
							ViewBroadcastDetailFragment.newInstance(getIntent().getExtras()),
							ViewBroadcastDetailFragment.TAG)
					.commit();
		}
	}

	@Override
	protected int getTitleResId() {
		// Returns -1 in place of a title resource id.
		return -1;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up finishes the activity even when backPressEnabled is false.
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
