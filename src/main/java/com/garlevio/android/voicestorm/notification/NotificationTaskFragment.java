/*
 * Submits notification and broadcast API calls as background jobs on the app's job manager, and
 * routes each outcome to PostRepository, ApiLogger or a caller-supplied callback. Each static
 * helper builds an anonymous ApiRequestTask: its fetchResponse performs the request, and its
 * onSuccess or onFailure handles the result, so these helpers need no fragment instance. The
 * instance methods load and save notification preferences. Saving goes through runOrQueue to a
 * SavePreferencesRunnable, which shows a dialog and submits a SavePreferencesTask. getOrCreate
 * keeps one retained, view-less instance per fragment manager under FRAGMENT_TAG, and onStop
 * cancels the jobs filed under that string.
 */
package com.garlevio.android.voicestorm.notification;

import android.content.Context;

import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;

import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.PostRepository;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.activity.TaskFragment;
import com.garlevio.android.voicestorm.broadcast.BroadcastPopupActivity;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiBroadcastInfo;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreferences;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsSummary;

import app.job.ApiCallOptions;
import com.birbit.android.jobqueue.TagConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.comment.jobs.FetchNotificationsJob;

public class NotificationTaskFragment extends TaskFragment {

	/**
	 * One string with three roles: the fragment-manager tag in getOrCreate, the log tag for
	 * ApiLogger, and the tag onStop passes to the job manager's cancel.
	 */
	public final static String FRAGMENT_TAG = NotificationTaskFragment.class.getName() + ".FRAGMENT_TAG";

	/**
	 * Marks every id in notification.notificationIds read, recording the given action source. On
	 * success the repository marks the notification acknowledged. On failure the response is
	 * posted as an event keyed by queueId with the notification attached, so the screen owning
	 * that queue can react, and the failure is logged.
	 */
	public static void acknowledgeNotification(final Context context, final DsApiUserNotification notification,
											   final DsApiEnums.NotificationActionSource source, final int queueId) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>(context) {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return DsApiRequests.markNotificationsRead(null,
					notification.notificationIds, null, source);
			}

			@Override
			protected void onFailure() {
				PostRepository.postResponseEvent(getResponse(), queueId, notification);
				ApiLogger.logResponse(FRAGMENT_TAG, "postNotificationAcknowledge", getResponse());
			}

			@Override
			protected void onSuccess() {
				PostRepository.markNotificationAcknowledged(notification);
			}
		});
	}

	/**
	 * The callback receives the response on both success and failure, so the caller must inspect
	 * the response for an error itself.
	 */
	public static void confirmBroadcastRead(final HelperActivity activity, final Long broadcastId,
				  final FragmentCallback callback) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>(activity) {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return DsApiRequests.confirmBroadcastRead(broadcastId, null);
			}

			@Override
			protected void onSuccess() {
				callback.invoke(activity, getResponse());
			}

			@Override
			protected void onFailure() {
				callback.invoke(activity, getResponse());
			}
		});
	}

	/**
	 * Uses confirmNotificationsRead rather than markNotificationsRead. Success removes the
	 * notification from the repository; failure posts an event for queueId and, unlike
	 * acknowledgeNotification, is not logged.
	 */
	public static void dismissNotifications(final Context ctx, final DsApiUserNotification notification,
			final int queueId) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>(ctx) {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return DsApiRequests.confirmNotificationsRead(null, notification.notificationIds);
			}

			@Override
			protected void onFailure() {
				PostRepository.postResponseEvent(getResponse(), queueId, notification);
			}

			@Override
			protected void onSuccess() {
				PostRepository.removeNotification(notification);
			}
		});
	}

	public static void fetchNotificationsSummary(final Context ctx, final int queueId) {
		// Unlike the other helpers, this task is built with explicit ApiCallOptions. On success
		// the whole response, not just its result, goes to updateNotificationsSummary.
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiUserNotificationsSummary>(ctx,
				new ApiCallOptions(0)) {

			@Override
			public DsApiResponse<DsApiUserNotificationsSummary> fetchResponse() {
				return DsApiRequests.getUserNotificationsSummary(null);
			}

			@Override
			protected void onFailure() {
				PostRepository.postResponseEvent(getResponse(), queueId, null);
				ApiLogger.logResponse(FRAGMENT_TAG, "getUserNotificationsSummary", getResponse());
			}

			@Override
			protected void onSuccess() {
				PostRepository.updateNotificationsSummary(getResponse());
			}
		});
	}

	/**
	 * The failure event carries the bare notificationId, because no notification object exists
	 * yet.
	 */
	public static void fetchUserNotification(final Context ctx, final Long notificationId, final int queueId) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiUserNotification>(ctx) {
			@Override
			public DsApiResponse<DsApiUserNotification> fetchResponse() {
				return DsApiRequests.getUserNotification(notificationId, null);
			}

			@Override
			protected void onFailure() {
				PostRepository.postResponseEvent(this.response, queueId, notificationId);
				ApiLogger.logResponse(FRAGMENT_TAG, "fetchUserNotification", getResponse());
			}

			@Override
			protected void onSuccess() {
				DsApiUserNotification notification = this.response.result;
				// A successful fetch can still end as an error: if the repository cannot handle
				// the notification, the response gets an UNSUPPORTED_BROADCAST error and is posted
				// to queueId like a failure.
				if (!PostRepository.handleNotification(notification)) {
					// The response is changed in place, so listeners see one response that holds
					// both the fetched result and the error.
					this.response.error = new DsApiError(BroadcastPopupActivity.UNSUPPORTED_BROADCAST);
					PostRepository.postResponseEvent(this.response, queueId, notificationId);
				}
			}
		});
	}

	/**
	 * Marks the broadcast viewed by its id; as with confirmBroadcastRead, the callback gets the
	 * response on either outcome.
	 */
	public static void hideBroadcast(final HelperActivity activity, final DsApiBroadcastInfo broadcast,
				 final FragmentCallback callback) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<DsApiSuccess>(activity) {
			@Override
			public DsApiResponse<DsApiSuccess> fetchResponse() {
				return DsApiRequests.markBroadcastViewed(broadcast.id, null);
			}

			@Override
			protected void onSuccess() {
				callback.invoke(activity, getResponse());
			}

			@Override
			protected void onFailure() {
				callback.invoke(activity, getResponse());
			}
		});
	}

	/**
	 * Reuses the instance registered under FRAGMENT_TAG if there is one. Otherwise it creates an
	 * instance, retains it across configuration changes, and adds it without a view or container.
	 */
	public static NotificationTaskFragment getOrCreate(FragmentManager fragmentManager) {
		NotificationTaskFragment fragment = (NotificationTaskFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
		if (fragment == null) {
			fragment = new NotificationTaskFragment();
			fragment.setRetainInstance(true);
			fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
		}
		return fragment;
	}

	/**
	 * Always returns a result that wraps the raw response. The two lists are filled only when
	 * ApiLogger.isSuccess holds. Preferences whose category is neither "Email" nor "Mobile" are
	 * dropped, so a failed or empty response yields two empty lists.
	 */
	@WorkerThread
	public static NotificationPreferencesResult parsePreferences(
			DsApiResponse<DsApiUserNotificationPreferences> response) {
		NotificationPreferencesResult result = new NotificationPreferencesResult(response);
		if (ApiLogger.isSuccess(response)) {
			for (DsApiUserNotificationPreference pref : response.result.preferences) {
				switch (pref.category) {
				case "Email":
					result.emailPreferences.add(pref);
					break;
				case "Mobile":
					result.mobilePreferences.add(pref);
					break;
				}
			}
		}
		return result;
	}

	public static void startNotificationTask(Context ctx, Long notificationId, int type, int queueId) {
		// The job's arguments: queue id, the notification to start after, none before, the default limit.
		VoiceStormApp.appContext.getJobManager().submit(new FetchNotificationsJob(ctx, queueId, notificationId, null, null, FRAGMENT_TAG));
	}

	/**
	 * fetchResponse runs the request, logs it, and wraps the parsePreferences output in a new
	 * DsApiResponse. The callback therefore gets a NotificationPreferencesResult whose response
	 * field still holds the server reply and any error. Both outcomes invoke the callback with the
	 * host activity, and a null callback is skipped.
	 */
	public void loadPreferences(FragmentCallback resultCallback) {
		VoiceStormApp.appContext.getJobManager().submit(new ApiRequestTask<NotificationPreferencesResult>() {
			@Override
			public DsApiResponse<NotificationPreferencesResult> fetchResponse() {
				DsApiResponse<DsApiUserNotificationPreferences> resp = DsApiRequests.getUserNotificationPreferences(
					SessionManager.getInstance().getUserId());
				ApiLogger.logResponse(FRAGMENT_TAG, "postUserNotificationPreferences", resp);
				return new DsApiResponse<>(parsePreferences(resp));
			}

			@Override
			protected void onSuccess() {
				if (resultCallback != null) {
					resultCallback.invoke(NotificationTaskFragment.this.getActivity(), getResponse().result);
				}
			}

			@Override
			protected void onFailure() {
				if (resultCallback != null) {
					resultCallback.invoke(NotificationTaskFragment.this.getActivity(), getResponse().result);
				}
			}

		});
	}

	/**
	 * Hands the save to TaskFragment.runOrQueue. When SavePreferencesRunnable runs, it uses this
	 * fragment's activity and string resources.
	 */
	public void savePreferences(Map<String,Boolean> preferences, FragmentCallback callback) {
		runOrQueue(new SavePreferencesRunnable(this, preferences, callback));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Asks the job manager to cancel jobs matching FRAGMENT_TAG under any tag constraint once
		// the fragment stops.
		VoiceStormApp.appContext.getJobManager().cancel(null, TagConstraint.ANY, FRAGMENT_TAG);
	}

	/**
	 * Pairs the parsed email and mobile groups with the raw response, so callers can tell an empty
	 * preference set from a failed request.
	 */
	public static class NotificationPreferencesResult {
		public List<DsApiUserNotificationPreference> emailPreferences = new ArrayList<>();
		public List<DsApiUserNotificationPreference> mobilePreferences = new ArrayList<>();
		public DsApiResponse<DsApiUserNotificationPreferences> response;

		public NotificationPreferencesResult(DsApiResponse<DsApiUserNotificationPreferences> resp) {
			response = resp;
		}
	}

}
