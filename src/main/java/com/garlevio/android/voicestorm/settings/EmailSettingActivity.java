/*
 * Hosts an EmailSettingFragment in the activity's container view, passing it the launching
 * intent's extras as arguments, and finishes with RESULT_OK when the home (up) button is pressed.
 */
package com.garlevio.android.voicestorm.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.enterprise.iamvz.R;

public class EmailSettingActivity extends HelperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// stop here when the controller asks for an early exit
		if (getLifecycleController().shouldAbortCreate())
			return;

		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one under FRAGMENT_TAG, so adding it again would stack a
		// duplicate.
		if (savedInstanceState == null) {
			Fragment fragment = new EmailSettingFragment();
			Bundle args = getIntent().getExtras();
			fragment.setArguments(args);
			getSupportFragmentManager()
					.beginTransaction()
					.add(com.garlevio.enterprise.iamvz.R.id.container, fragment, EmailSettingFragment.FRAGMENT_TAG)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_email_setting;
	}
}
