package com.garlevio.android.voicestorm.fingerprint;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.RequiresApi;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.Navigator;
import com.garlevio.android.voicestorm.analytics.Analytics;
import com.garlevio.dsapi.v1.util.BiometricUtils;
import com.garlevio.dsapi.v1.util.SessionUtils;
import com.garlevio.dsapi.v1.util.prefs.DsApiFlags;
import com.garlevio.enterprise.iamvz.R;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getLaunchHelper().hasRedirected()) {
			return;
		}
		// Default result, so leaving any other way reports cancellation.
		setResult(RESULT_CANCELED);
		Analytics.getInstance().onFingerprintShown();

		// fingerprint auth is only used when nothing is stored and a fingerprint is enrolled
		boolean isFingerPrintAuth = false;
		// prepareAuthentication runs only when no credential is stored; the home button stays
		// visible unless a fingerprint is also enrolled.
		if (DsApiFlags.getStoredCredential() == null) {
			prepareAuthentication();
			isFingerPrintAuth = BiometricUtils.getEnrolledFingerprintCount(this) > 0;
		}
		setHomeButtonVisible(!isFingerPrintAuth);

		// On recreation the fragment manager restores the existing fragment, so adding again would
		// duplicate it.
		if (savedInstanceState == null) {

			// Create the fragment and add it to the container.
			FingerprintFragment fingerprintFragment = new FingerprintFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fingerprintFragment, FingerprintFragment.TAG)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				SessionUtils.signOut(this);
				Navigator.navigateTo(this, Navigator.NavigationDestination.Accounts);
				// Evaluates to 1, a result distinct from a plain cancel, so the caller can tell
				// the user signed out.
				setResult(RESULT_CANCELED + 1);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a real close is reported, not a move to the background.
		if (isFinishing()) {
			Analytics.getInstance().onFingerprintClosed();
		}
	}
}
