/*
 * Runs the email API calls (delete, send verification, verify code) as jobs on the app's job
 * manager and returns each response to a Callback along with the fragment's current activity. Each
 * call is an ApiRequestTask: fetchResponse performs and logs the request, then onSuccess and
 * onFailure both pass getResponse() through runOrQueue to the same callback. The callback
 * therefore has to inspect the response itself to tell success from failure. Callers share one
 * instance through findOrCreate.
 */
package com.garlevio.android.voicestorm.settings;

import androidx.fragment.app.FragmentManager;

import app.api.UserEndpoints;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUser;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.net.NetworkManager;

public class EmailTaskFragment extends TaskFragment {
		
	/**
	 * Built from the simple class name, so it must be unique among fragments in the same manager.
	 */
	private static final String fragmentTag = EmailTaskFragment.class.getSimpleName() + ".FRAGMENT_TAG";

	/**
	 * Returns the fragment already registered under fragmentTag, or adds a new one. Retaining the
	 * instance keeps the same object across activity recreation. commitAllowingStateLoss lets the
	 * add go through even after the activity has saved its state.
	 */
	public static EmailTaskFragment findOrCreate(FragmentManager fm) {
		EmailTaskFragment result = (EmailTaskFragment) fm.findFragmentByTag(fragmentTag);
		if (result == null) {
			result = new EmailTaskFragment();
			result.setRetainInstance(true);
			fm.beginTransaction().add(result, fragmentTag).commitAllowingStateLoss();
		}
		return result;
	}

	/**
	 * Sends the delete request through NetworkManager with its shared client and config. The
	 * response is typed as the updated DsApiUser.
	 */
	public void deleteEmail(long userId, Callback cbResponse) {
		VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiUser>() {
			private void deliverSuccess(Callback cbResponse) {
				// Uses the activity at delivery time, not the one present when the job was
				// enqueued.
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback cbResponse) {
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			@Override
			public DsApiResponse<DsApiUser> fetchResponse() {
				DsApiResponse<DsApiUser> response = NetworkManager.Companion.executeRequest(UserEndpoints.INSTANCE.deleteEmail(userId),
						NetworkManager.instance.getClient(), NetworkManager.instance.getConfig());
				ApiLogger.logResponse("EmailTaskFragment","deleteEmail", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				runOrQueue(() -> deliverSuccess(cbResponse));
			}

			@Override
			protected void onFailure() {
				runOrQueue(() -> deliverFailure(cbResponse));
			}
		});
	}

	/**
	 * The result is a bare success flag, passed to the callback along with any error.
	 */
	public void sendVerifyEmail(long userId, String emailAddress, Callback cbResponse) {
		VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiSuccess>() {
			private void deliverSuccess(Callback cbResponse) {
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback cbResponse) {
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				DsApiResponse<DsApiSuccess> response = DsApiRequests.sendVerifyEmail(userId, emailAddress);
				ApiLogger.logResponse("EmailTaskFragment", "sendVerifyEmail", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				runOrQueue(() -> deliverSuccess(cbResponse));
			}

			@Override
			protected void onFailure() {
				runOrQueue(() -> deliverFailure(cbResponse));
			}
		});
	}

	/**
	 * Checks the typed code for the given user. The result is handled like sendVerifyEmail's.
	 */
	public void verifyEmail(long userId, String verificationCode, Callback cbResponse) {
		VoiceStormApp.appContext.getJobManager().enqueue(new ApiRequestTask<DsApiSuccess>() {
			private void deliverSuccess(Callback cbResponse) {
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			private void deliverFailure(Callback cbResponse) {
				cbResponse.invoke(EmailTaskFragment.this.getActivity(), getResponse());
			}

			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				DsApiResponse<DsApiSuccess> response = DsApiRequests.verifyAccount(userId, verificationCode, false);
				ApiLogger.logResponse("EmailTaskFragment","verifyEmail", response);
				return response;
			}

			@Override
			protected void onSuccess() {
				runOrQueue(() -> deliverSuccess(cbResponse));
			}

			@Override
			protected void onFailure() {
				runOrQueue(() -> deliverFailure(cbResponse));
			}
		});
	}
}
