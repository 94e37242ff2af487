/*
 * Shows a "saving" dialog over the fragment's activity, then submits a SavePreferencesTask that
 * sends the update. The dialog goes into a one-element array shared with the task, so the task can
 * replace that reference and dismiss the dialog when it finishes.
 */
package com.garlevio.android.voicestorm.notification;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.enterprise.iamvz.R;

import java.util.Map;

class SavePreferencesRunnable implements Runnable {
	final NotificationTaskFragment fragment;
	final Map preferences;
	final FragmentCallback callback;

	SavePreferencesRunnable(NotificationTaskFragment fragment,
			Map preferences,
			FragmentCallback callback) {
		this.fragment = fragment;
		this.preferences = preferences;
		this.callback = callback;
	}

	@Override
	public void run() {
		final GenericDialogFragment[] dialogs = new GenericDialogFragment[1];
		dialogs[0] = GenericDialogFragment.show(
				fragment.getActivity(),
				fragment.getString(R.string.notification_settings_saving),
				false);
		VoiceStormApp.appContext.getJobManager().submit(
				new SavePreferencesTask(this, dialogs));
	}
}
