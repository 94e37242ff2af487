/*
 * Changes the user's password and, when that succeeds, saves the returned login data through
 * DsApiHelper.saveUser. The resulting user response is handed to a Callback. Work runs on the
 * app's job manager from a retained fragment found or added by findOrCreate. A callback is
 * delivered only when it is non-null and getActivity() returns non-null; otherwise the result is
 * dropped.
 */
package com.garlevio.android.voicestorm.settings;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiLogin;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.net.DsApiRequests;
import app.net.ResponseUtils;

import app.auth.DsApiHelper;

public class PasswordTaskFragment extends TaskFragment {
	
	public static final String fragmentTag = PasswordTaskFragment.class.getName() + ".FRAGMENT_TAG";

	public static PasswordTaskFragment findOrCreate(FragmentManager fm) {
		PasswordTaskFragment result = (PasswordTaskFragment) fm.findFragmentByTag(fragmentTag);
		if (result == null) {
			result = new PasswordTaskFragment();
			result.setRetainInstance(true);
			// Uses commit, so calling this after the activity has saved its state throws
			// IllegalStateException.
			fm.beginTransaction().add(result, fragmentTag).commit();
		}
		return result;
	}

	public void login(Context appContext, final String username, final String newPassword,
										final Callback cbResponse) {
		// Keeps only the application context, which outlives any activity that starts the job.
		appContext = appContext.getApplicationContext();
		// The parameter is reassigned above, so it is not effectively final, and the anonymous
		// class needs this final copy.
		final Context appContext_ = appContext;
		VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiUser>() {
			private void deliverSuccess(Callback cbResponse) {
				cbResponse.invoke(PasswordTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback cbResponse) {
				cbResponse.invoke(PasswordTaskFragment.this.getActivity(), getResponse());
			}

			@Override
			public DsApiResponse<DsApiUser> fetchResponse() {
				DsApiResponse<DsApiLogin> response = DsApiRequests.updateUserPassword(username, newPassword);
				// A successful response with a null result is treated as a failure.
				if (ResponseUtils.isSuccessful(response) && response.result != null) {
					DsApiLogin login = response.result;
					return DsApiHelper.saveUser(appContext_, login.token, login.expiration, login.refreshToken, login.deviceId, null);
				} else {
					// Re-wraps the login error and exception in a DsApiUser-typed response so both
					// branches return the same type.
					return new DsApiResponse<>(response.error, response.exception);
				}
			}

			@Override
			protected void onSuccess() {
				if (cbResponse != null && getActivity() != null) {
					runOrQueue(() -> deliverSuccess(cbResponse));
				}
			}

			@Override
			protected void onFailure() {
				if (cbResponse != null && getActivity() != null) {
					runOrQueue(() -> deliverFailure(cbResponse));
				}
			}
		});
	}
}
