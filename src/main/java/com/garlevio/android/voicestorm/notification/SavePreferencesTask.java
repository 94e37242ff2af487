/*
 * Sends the runnable's preference map to the server on a worker thread, keeps the saving dialog up
 * for a minimum time, and returns the parsed preferences. Delivery happens in postResult rather
 * than in the empty onSuccess and onFailure. postResult finds the dialog again by tag, dismisses
 * it, and passes the result to the runnable's callback whatever the outcome.
 */
package com.garlevio.android.voicestorm.notification;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;

import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;

import app.util.Utilities;

class SavePreferencesTask extends ApiRequestTask<NotificationTaskFragment.NotificationPreferencesResult> {
	final SavePreferencesRunnable runnable;
	final GenericDialogFragment[] dialogs;

	SavePreferencesTask(SavePreferencesRunnable runnable, GenericDialogFragment[] dialogs) {
		super();
		this.runnable = runnable;
		this.dialogs = dialogs;
	}

	@Override
	protected void onSuccess() {
	}

	@Override
	protected void onFailure() {
	}

	@Override
	protected void postResult(boolean failed) {
		// The stored reference is overwritten with whatever the fragment manager now holds under
		// GenericDialogFragment.FRAGMENT_TAG; if nothing is found, nothing is dismissed.
		dialogs[0] = (GenericDialogFragment)runnable.fragment.getFragmentManager().findFragmentByTag(
				GenericDialogFragment.FRAGMENT_TAG);
		if (dialogs[0] != null) {
			dialogs[0].dismiss();
		}
		if (runnable.callback != null) {
			runnable.callback.invoke(
					runnable.fragment.getActivity(), getResponse().result);
		}
	}

	@Override
	public DsApiResponse<NotificationTaskFragment.NotificationPreferencesResult> fetchResponse() {
		long start = System.currentTimeMillis();
		DsApiResponse<DsApiUserNotificationPreferences> resp =
				DsApiRequests.updateUserNotificationPreferences(SessionManager.getInstance().getUserId(),
						runnable.preferences, null, null, null,
						null, null, null);
		ApiLogger.logResponse(NotificationTaskFragment.FRAGMENT_TAG, "postUserNotificationPreferences", resp);
		// keep the saving dialog up for a minimum time
		if (System.currentTimeMillis() - start < 2000) {
			// This sleeps a full 2000 ms, not the remainder. A request that took 500 ms returns
			// after about 2500 ms, while one that took 2100 ms returns at once.
			Utilities.sleepQuietly(2000);
		}
		// Wrapped through parsePreferences, so after a failure the callback still gets a result:
		// empty lists plus the error response.
		return new DsApiResponse<>(NotificationTaskFragment.parsePreferences(resp));
	}
}
