/*
 * Shows one broadcast notification at a time as a dialog over an empty activity, and walks through
 * further notification ids that arrive while it is open. onCreate registers with PostRepository
 * and calls showPopup, which may first fetch notification preferences (re-entering through
 * onPreferencesFetched) or fetch the notification itself (errors come back through onTaskResult).
 * Once the data is cached, showPopup builds the headline and button into the reused binding and
 * shows it in an AlertDialog. Dismissing the dialog moves to the next id in the static pendingIds
 * queue that onNewIntent fills, and finishes the activity when the queue is empty. The popupShown
 * flag decides whether onPause schedules a check that brings the popup back on top.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.binding.ActivityBroadcastPopupBinding;
import app.net.ApiLogger;
import app.net.DsApiRequests;
import app.net.SessionManager;
import app.ui.ApiRequestTask;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.ui.SpanBuilder;
import app.util.ErrorMessages;
import app.util.Utilities;
import app.util.ViewUtils;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityCallback;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.HelperActivity;
import com.garlevio.android.voicestorm.customviews.AlertDialogBuilder;
import com.garlevio.android.voicestorm.notification.NotificationTaskFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.dsapi.v1.type.DsApiUserNotificationsPrioritySummary;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class BroadcastPopupActivity extends HelperActivity implements PostRepository.NotificationListener, View.OnClickListener, DialogInterface.OnDismissListener {
	private static final String TAG = BroadcastPopupActivity.class.getName();
	public static final String UNSUPPORTED_BROADCAST = TAG + "unsupported_broadcast";
	/**
	 * Static, so it is shared by every instance. onNewIntent adds ids and showNextOrFinish removes
	 * them first-in first-out; it is set back to null once emptied and created again on demand.
	 */
	private static Queue<Long> pendingIds;
	private AlertDialog dialog;
	/**
	 * True from onCreate until finish, a button click or an error result; onPause only schedules a
	 * relaunch while it is true.
	 */
	boolean popupShown;

	ActivityBroadcastPopupBinding binding;

	/**
	 * Holds -1 when the intent carries no id; showPopup treats any negative value as missing.
	 */
	Long notificationId;
	SpanBuilder spanBuilder;

	DsApiUserNotification notification;

	@CallbackKeep
	private void fetchNotification() {
		setLoading(true);
		NotificationTaskFragment.fetchUserNotification(this, notificationId, 2343454);
	}

	private void showPopup() {
		// fetchPreferences ends in onPreferencesFetched, which stores the result and calls
		// showPopup again, so this branch is taken at most once per successful fetch.
		if (PostRepository.shouldFetchNotificationPreferences()) {
			fetchPreferences();
			return;
		}
		List<DsApiUserNotificationPreference> preferences = PostRepository.<NotificationTaskFragment.NotificationPreferencesResult>getNotificationPreferences().mobilePreferences;
		// Only the UrgentBroadcastMobile entry matters: if it is disabled the activity finishes
		// without a popup, and if it is absent the popup proceeds as if it were enabled.
		for (DsApiUserNotificationPreference preference : preferences) {
			if (preference.id.equals("UrgentBroadcastMobile")) {
				if (preference.enabled) {
					break;
				} else {
					finish();
					return;
				}
			}
		}
		notification = PostRepository.getNotification(notificationId);
		if (notification == null) {
			// A non-negative id that is not cached is fetched. A negative id means the intent had
			// none, so the activity skips to the next queued id or finishes.
			if (notificationId >= 0) {
				fetchNotification();
			} else {
				Log.e(TAG, "onCreate: no notificationId: " + getIntent().getExtras());
				showNextOrFinish();
			}
			return;
		}
		// The same binding root is reused for every popup, so it must be detached from the
		// previous dialog before setView adds it again; Android throws if a view that already has
		// a parent is added.
		if (binding.getRoot().getParent() instanceof ViewGroup) {
			((ViewGroup) binding.getRoot().getParent()).removeAllViews();
		}
		setLoading(false);
		// The builder is shared across popups and would otherwise keep the previous headline.
		spanBuilder.clear();
		Drawable priorityIcon = Utilities.getPriorityIcon(getActivityContext(), notification.getPriority());
		if (priorityIcon != null) {
			Rect textBounds = new Rect();
			// The icon is scaled to the height of the raw headline's first character, so the
			// headline must have at least one character. Example: text height 40 px and an icon of
			// 60 by 80 give scale 0.5 and bounds of 30 by 40.
			binding.headlineText.getPaint().getTextBounds(notification.broadcast.headline, 0, 1, textBounds);
			float heightInPixels = textBounds.height();
			float scale = heightInPixels / priorityIcon.getIntrinsicHeight();
			priorityIcon.setBounds(0, 0, (int) (priorityIcon.getIntrinsicWidth() * scale), (int) heightInPixels);
			// The image span covers a single space placeholder; the extra space appended after it
			// separates the icon from the headline text.
			spanBuilder
					.pushSpanWithFlags(new ImageSpan(priorityIcon, ImageSpan.ALIGN_BASELINE), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
					.appendString(" ")
					.closeSpan();
			spanBuilder.appendString(" ");
		}
		spanBuilder.appendString(Utilities.fromHtmlToText(notification.broadcast.headline));
		binding.headlineText.setText(spanBuilder.build());
		ViewUtils.setOptionalText(binding.customMessage, notification.broadcast.customMessage);
		binding.callToAction.setOnClickListener(this);
		// While a read confirmation is pending, the button reads as acknowledge and the dialog is
		// not cancelable, so only the button can close it.
		binding.callToAction.setText(getString(requiresAcknowledgement() ? R.string.broadcast_cta_urgent_popup_acknowledge : R.string.broadcast_cta_view));
		// This activity is the dismiss listener, so dismissing the dialog leads through onDismiss
		// to showNextOrFinish.
		dialog = new AlertDialogBuilder(getActivityContext())
				.setView(binding.getRoot())
				.setCancelable(!requiresAcknowledgement())
				.setOnDismissListener(this)
				.show();
	}

	private void setNotificationIdAndShow(long longExtra) {
		notificationId = longExtra;
		showPopup();
	}

	private void scheduleRelaunch() {
		// After one second, finds the last BroadcastPopupActivity on the stack and, if it is not
		// the top entry, finishes and restarts it with its own intent. Example: with the stack
		// Main, Popup, Other, index 1 is not 2, so the popup is relaunched. With an empty stack
		// both sides are -1 and nothing happens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				List<AppCompatActivity> activities = getActivityStack();
				int index = -1;
				AppCompatActivity broadcastPopup = null;
				for (int i = 0; i < activities.size(); i++) {
					if (activities.get(i).getClass().equals(BroadcastPopupActivity.class)) {
						broadcastPopup = activities.get(i);
						index = i;
					}
				}
				if (index == activities.size() - 1) {    // we ARE on top
					return;
				}

				if (broadcastPopup != null) {
					broadcastPopup.finish();
					broadcastPopup.startActivity(broadcastPopup.getIntent());
				}
			}
		}, 1000);
	}

	private void fetchPreferences() {
		// Resolved by the method name onPreferencesFetched, which carries CallbackKeep. Success
		// and failure both forward the result, and that method checks the response.
		final ActivityCallback callback = new ActivityCallback("onPreferencesFetched");
		VoiceStormApp.appContext.getJobManager().execute(new ApiRequestTask<NotificationTaskFragment.NotificationPreferencesResult>() {
			@Override
			public DsApiResponse<NotificationTaskFragment.NotificationPreferencesResult> fetchResponse() {
				DsApiResponse response = DsApiRequests.getUserNotificationPreferences(SessionManager.getInstance().getUserId());
				ApiLogger.logResponse(TAG, "getUserNotificationsPreferences", response);
				// The parsed result carries the original response, so onPreferencesFetched can
				// test it for success.
				return new DsApiResponse<>(NotificationTaskFragment.parsePreferences(response));
			}

			@Override
			protected void onSuccess() {
				if (callback != null) {
					callback.invoke(BroadcastPopupActivity.this, getResponse().result);
				}
			}

			@Override
			protected void onFailure() {
				if (callback != null) {
					callback.invoke(BroadcastPopupActivity.this, getResponse().result);
				}
			}
		});
	}

	@CallbackKeep
	private void onPreferencesFetched(NotificationTaskFragment.NotificationPreferencesResult result) {
		if (ApiLogger.isSuccess(result.response)) {
			PostRepository.setNotificationPreferences(result);
			showPopup();
		} else {
			// On failure the error UI is offered with fetchPreferences as the retry callback.
			showApiErrors(true, null, createActivityCallback("fetchPreferences"), result.response.error);
		}
	}

	private void showNextOrFinish() {
		if (pendingIds != null && pendingIds.size() > 0) {
			// The queue is nulled only after the next popup has been started from the removed id.
			setNotificationIdAndShow(pendingIds.remove());
			if (pendingIds.size() < 1) {
				pendingIds = null;
			}
		} else {
			finish();
		}
	}

	private void setLoading(boolean show) {
		binding.loadingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onTaskResult(DsApiResponse response, int requestCode, @Nullable Object sideChannelData) {
		setLoading(false);
		// Any error clears popupShown, so a later pause does not relaunch the popup. Only the
		// notification fetch request code is handled below.
		if (ErrorMessages.isError(response.error)) {
			popupShown = false;
		}
		switch (requestCode) {
			case 2343454:
				// The id is removed from the summary group whose priority matches the returned
				// notification's. The summary is republished and a toast shown only when a removal
				// actually happened, and the activity finishes either way.
				if (UNSUPPORTED_BROADCAST.equals(response.error.code)) {
					final PostRepository.NotificationsSummary priorityGroups = PostRepository.getSummary();
					for (DsApiUserNotificationsPrioritySummary priority : priorityGroups.data.notifications) {
						if (priority.getPriority().equals(((DsApiUserNotification) response.result).getPriority())) {
							if (priority.ids.remove(notificationId)) {
								PostRepository.notifySummary(priorityGroups.data);
								ViewUtils.showToast(getApplicationContext(), getString(R.string.broadcast_popup_unsupported_broadcast));
							}
						}
					}
					finish();
				} else if (!showApiErrors(false, null, createActivityCallback("fetchNotification"), response.error)) {
					ViewUtils.showToast(this, ErrorMessages.getMessage(getApplicationContext(), null, response.error));
					finish();
				}
				break;
		}
	}

	@Override
	public void onNotificationUpdated(DsApiUserNotification notification, int action, @Nullable Bundle extras) {
		// Updates for any other notification are ignored.
		if (!PostRepository.getNotificationId(notification).equals(notificationId)) {
			return;
		}
		setLoading(false);
		// Action 0 advances; action 1 advances only when no read confirmation is requested;
		// actions 4 and 5 keep the popup; any other action rebuilds the popup for the same id from
		// the repository's copy.
		switch (action) {
			case 0:
				showNextOrFinish();
				break;
			case 1:
				if (!notification.readConfirmationRequested) {
					showNextOrFinish();
				}
				break;
			case 4:
			case 5:
				// these actions leave the popup as it is
				break;
			default:
				setNotificationIdAndShow(notificationId);
				break;
		}
	}

	@Override
	public void onNotificationsSummary(PostRepository.NotificationsSummary priorityGroups, int priority) {

	}

	@Override
	public void onNotificationsLoaded(List<DsApiUserNotification> deletedDsApiUserNotifications, DsApiCursors updatedCursors, int totalSize) {

	}

	@Override
	public void finish() {
		Log.i(TAG, "onFinish");
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Clearing the flag stops onPause from scheduling a relaunch while the activity closes.
		popupShown = false;
		super.finish();
	}

	public boolean requiresAcknowledgement() {
		// Assumes notification is set; it is true only while a confirmation is requested and no
		// confirmation date exists yet.
		return notification.readConfirmationRequested && notification.readConfirmationDate == null;
	}

	@Override
	public void onBackPressed() {
		// Uses the same test as requiresAcknowledgement but guards against null, so back is
		// ignored until the broadcast is acknowledged.
		if (notification != null && notification.readConfirmationRequested && notification.readConfirmationDate == null) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.call_to_action) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			// Cleared before navigating, so the pause that navigation causes does not trigger
			// scheduleRelaunch.
			popupShown = false;
			// Both destinations receive the first notification id and use the broadcast id as the
			// activity id. Only the newsletter view also gets the newsletter id and Notifications
			// as its up target.
			if (notification.broadcast.newsletter != null) {
				ActivityNavigator.navigate(
						getActivityContext(),
						ActivityNavigator.Destination.ViewNewsletter,
						BundleBuilder
								.of()
								.putBoxedLong("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
								.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
								.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
								.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
								.putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString())
								.putString("BUNDLE_NEWSLETTER_ID", notification.broadcast.newsletter.newsletterId)
								.getBundle()
				);
			} else {
				ActivityNavigator.navigate(
						getActivityContext(),
						ActivityNavigator.Destination.ViewBroadcastDetail,
						BundleBuilder
								.of()
								.putBoxedLong("com.garlevio.android.voicestorm.NotificationId", notification.notificationIds.get(0))
								.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast)
								.putLong("com.garlevio.android.voicestorm.ActivityId", notification.broadcast.broadcastId)
								.putLong("com.garlevio.android.voicestorm.BroadcastId", notification.broadcast.broadcastId)
								.getBundle()
				);
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getLifecycleController().shouldAbortCreate()) {
			// Skipping setup leaves binding null and prevents onPause from relaunching.
			popupShown = false;
			return;
		}
		// The activity's own content stays an empty frame; the inflated layout is not attached to
		// it and is shown only inside the dialog.
		setContentView(new FrameLayout(getActivityContext()));
		binding = (ActivityBroadcastPopupBinding) DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_broadcast_popup, null, false);
		notificationId = getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
		spanBuilder = new SpanBuilder();
		popupShown = true;
		// Paired with clearObserver in onDestroy.
		PostRepository.addObserver(this);
		setNotificationIdAndShow(getIntent().getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L));
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy " + popupShown);
		PostRepository.clearObserver(this);
		super.onDestroy();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cleared first so that finish and onClick do not dismiss a dialog that is already closed.
		this.dialog = null;
		showNextOrFinish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new id is queued rather than shown at once, and appears after the current dialog
		// closes. Missing ids, the current id and duplicates are skipped. Example: showing 7 and
		// receiving 9, 9 and 7 leaves the queue as just 9.
		Long newId = intent.getLongExtra("com.garlevio.android.voicestorm.NotificationId", -1L);
		if (newId >= 0 && !newId.equals(notificationId)) {
			if (pendingIds == null) {
				pendingIds = new ArrayDeque<>(2);
			}
			if (!pendingIds.contains(newId)) {
				pendingIds.add(newId);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing while the popup is still wanted schedules the check that brings it back on top.
		if (popupShown) {
			scheduleRelaunch();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_activity_broadcast_popup;
	}

	@Override
	public int getThemeResId() {
		return R.style.TransparentTheme;
	}
}
