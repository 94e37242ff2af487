/*
 * Hosts the biometric unlock screen by adding a BiometricFragment to the container on first
 * creation. The result starts as RESULT_CANCELED, so any exit that sets no other result reports a
 * cancel. When no access settings are stored, it first creates the crypto object and checks for
 * strong biometric support, and that check picks the navigation icon. The home button instead logs
 * out, opens the accounts screen and finishes with a distinct result code. Analytics tracking
 * begins in onCreate and ends in onStop once the activity is finishing.
 */
package com.garlevio.android.voicestorm.fingerprint;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.RequiresApi;
import androidx.biometric.BiometricManager;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.biometric.BiometricFragment;

import com.garlevio.enterprise.iamvz.R;

import analytics.AnalyticsTracker;
import app.auth.DsApiHelper;
import app.auth.DsApiPersister;
import biometrics.BiometricHelper;

@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintActivity extends HelperActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returning right after super means no result, tracking or fragment is set up for an
		// aborted creation.
		if (getLifecycleController().shouldAbortCreate()) {
			return;
		}
		setResult(RESULT_CANCELED);
		AnalyticsTracker.getInstance().begin();

		// fingerprint auth is only used when nothing is stored and a fingerprint is enrolled
		boolean isFingerPrintAuth = false;
		if (DsApiPersister.getAccessSettings(this) == null) {
			prepareAuthentication();
			isFingerPrintAuth = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
		}
		updateNavigationIcon(isFingerPrintAuth);

		// On recreation the fragment manager restores the existing fragment, so adding another one
		// here would stack two.
		if (savedInstanceState == null) {

			// Create the fragment and add it to the container.
			BiometricFragment fingerprintFragment = new BiometricFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fingerprintFragment, BiometricFragment.fragmentTag)
					.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				DsApiHelper.logout(this);
				ActivityNavigator.navigate(this, ActivityNavigator.Destination.Accounts);
				// RESULT_CANCELED is 0, so this sends 1 (RESULT_FIRST_USER), which lets the caller
				// tell a logout apart from a plain cancel.
				setResult(RESULT_CANCELED + 1);
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops caused by going to the background or by a configuration change do not end the
		// tracking session.
		if (isFinishing()) {
			AnalyticsTracker.getInstance().end();
		}
	}

	/** Makes the key that the fingerprint prompt unlocks. */
	private void prepareAuthentication() {
		BiometricHelper.getInstance(this).createCryptoObject();
	}
}
