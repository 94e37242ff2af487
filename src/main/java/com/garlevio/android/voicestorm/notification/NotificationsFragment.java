/*
 * Lists the member's notifications in a recycler view backed by a local list, which is replaced
 * whole whenever a load tagged with this screen's queue id arrives. The fragment listens to
 * PostRepository from onCreate to onDestroy. It starts loads through NotificationTaskFragment when
 * the view is created, on refresh, and after any notification update. Every callback checks the
 * queue id and whether a view still exists, so results meant for other screens, or arriving after
 * the view is gone, are dropped. A row tap acknowledges the notification and navigates to its
 * newsletter or broadcast. The row's action text dismisses the notification when a read
 * confirmation is requested.
 */
package com.garlevio.android.voicestorm.notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AbstractNotificationItemBinding;
import app.net.ResponseUtils;
import app.ui.BundleBuilder;
import app.ui.PostRepository;
import app.util.DateFormatter;
import app.util.Utilities;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.ProgressFragment;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiCursors;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiUserNotification;
import com.garlevio.enterprise.iamvz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's notifications (Destination.Notifications: the home badge, the popup's up). A row
 * marks its notification read and opens what it announces; "Acknowledge" confirms reading it.
 */
public class NotificationsFragment extends ProgressFragment implements PostRepository.NotificationListener {

    /**
     * Tags this screen's requests; loaded lists and task results carrying any other id belong to
     * other screens and are ignored.
     */
    private static final int QUEUE_ID = 6060;
    /**
     * The adapter reads this list directly, and it changes only in onNotificationsLoaded, where
     * every change is followed by notifyDataSetChanged.
     */
    private final List<DsApiUserNotification> notifications = new ArrayList<>();
    private RecyclerView.Adapter<Row> adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the fragment's whole life, not just its view's, so each callback
        // below first checks getView() before touching the list or messages.
        PostRepository.addObserver(this);
    }

    @Override
    public void onDestroy() {
        PostRepository.clearObserver(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getHelperActivity().setTitle(R.string.title_notifications);
        setContentLayout(R.layout.shared_post_fragment);
        RecyclerView list = findViewById(R.id.shared_post_recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row binds the notification at its position in the shared list, and the item count
        // is that list's current size.
        adapter = new RecyclerView.Adapter<Row>() {
            @NonNull
            @Override
            public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new Row(AbstractNotificationItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull Row holder, int position) {
                holder.bind(notifications.get(position));
            }

            @Override
            public int getItemCount() {
                return notifications.size();
            }
        };
        list.setAdapter(adapter);
        // The loading message stays up until onNotificationsLoaded or a failed result in
        // onTaskResult replaces or clears it.
        showMessage(getString(R.string.progress_bar_loading), true);
        // Starts the first load, whose list returns through onNotificationsLoaded tagged with
        // QUEUE_ID.
        NotificationTaskFragment.startNotificationTask(getContext(), null, 0, QUEUE_ID);
        return getRootView();
    }

    @Override
    public void onRefresh() {
        NotificationTaskFragment.startNotificationTask(getContext(), null, 0, QUEUE_ID);
    }

    @Override
    public void onNotificationsLoaded(List<DsApiUserNotification> loaded, DsApiCursors cursors, int type) {
        // A list loaded for another id, or one arriving after the view was destroyed, is dropped
        // here. For example, a load tagged 6060 after onDestroyView has a null view and changes
        // nothing.
        if (type != QUEUE_ID || getView() == null) {
            return;
        }
        // Clearing before adding replaces the list instead of appending, so a reload never
        // duplicates rows.
        notifications.clear();
        notifications.addAll(loaded);
        adapter.notifyDataSetChanged();
        // An empty result shows the empty-notifications text; otherwise the message is cleared
        // with null.
        showMessage(notifications.isEmpty() ? getString(R.string.notifications_empty) : null, false);
    }

    /** Read or acknowledged: the list and the home badge's count are loaded again. */
    @Override
    public void onNotificationUpdated(DsApiUserNotification notification, int action, Bundle extras) {
        // One update triggers two reloads: the full list, and the summary behind the badge count,
        // both tagged with this screen's id.
        if (getView() != null) {
            NotificationTaskFragment.startNotificationTask(getContext(), null, 0, QUEUE_ID);
            NotificationTaskFragment.fetchNotificationsSummary(getContext(), QUEUE_ID);
        }
    }

    @Override
    public void onTaskResult(DsApiResponse<?> response, int which, Object data) {
        // Only failures for this screen's id are handled here, since successful loads arrive
        // through onNotificationsLoaded instead.
        if (which == QUEUE_ID && !ResponseUtils.isSuccess(response) && getView() != null) {
            handleApiErrors(true, null, null, response.error);
            showMessage(null, false);
        }
    }

    private void open(DsApiUserNotification notification) {
        // The acknowledgement is sent before the broadcast check, so a notification without a
        // broadcast is still acknowledged even though nothing opens.
        NotificationTaskFragment.acknowledgeNotification(getContext(), notification, DsApiEnums.NotificationActionSource.Default, QUEUE_ID);
        DsApiUserNotification.Broadcast broadcast = notification.broadcast;
        if (broadcast == null) {
            return;
        }
        // The broadcast id goes under both the BroadcastId and ActivityId keys, and Notifications
        // is named under the HomeUpActivity key.
        BundleBuilder extras = BundleBuilder.of()
                .putBoxedLong("com.garlevio.android.voicestorm.NotificationId", PostRepository.getNotificationId(notification))
                .putLong("com.garlevio.android.voicestorm.BroadcastId", broadcast.broadcastId)
                .putLong("com.garlevio.android.voicestorm.ActivityId", broadcast.broadcastId)
                .putString("com.garlevio.android.voicestorm.HomeUpActivity", ActivityNavigator.Destination.Notifications.toString());
        // A broadcast carrying a newsletter opens the newsletter with the Notification reason; any
        // other broadcast opens the broadcast detail with the Broadcast reason.
        if (broadcast.newsletter != null) {
            extras.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Notification)
                    .putString("BUNDLE_NEWSLETTER_ID", broadcast.newsletter.newsletterId);
            ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ViewNewsletter, extras.getBundle());
        } else {
            extras.putEnum("com.garlevio.android.voicestorm.Reason", DsApiEnums.UserActivityReasonEnum.Broadcast);
            ActivityNavigator.navigate(getContext(), ActivityNavigator.Destination.ViewBroadcastDetail, extras.getBundle());
        }
    }

    /** One notification: what kind, its headline and message, and the acknowledgement it asks for. */
    class Row extends RecyclerView.ViewHolder {
        final AbstractNotificationItemBinding binding;

        Row(AbstractNotificationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(DsApiUserNotification notification) {
            DsApiUserNotification.Broadcast broadcast = notification.broadcast;
            // The check is true only when a broadcast exists and carries a newsletter, which also
            // guards the dereferences in the message below.
            boolean newsletter = broadcast != null && broadcast.newsletter != null;
            binding.notificationType.setText(newsletter ? R.string.newsletter_attached_tag : R.string.title_activity_broadcast_popup);
            binding.notificationContextTitle.setText(broadcast != null ? broadcast.headline : null);
            // The message is the newsletter's title, else the broadcast's custom message, else
            // null when there is no broadcast.
            String message = newsletter ? broadcast.newsletter.title : broadcast != null ? broadcast.customMessage : null;
            binding.notificationContextText.setText(message);
            // Both null and empty text hide the line, so a broadcast with an empty custom message
            // shows only its headline.
            binding.notificationContextText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            binding.notificationPriorityIcon.setImageDrawable(Utilities.getPriorityIcon(binding.getRoot().getContext(), notification.getPriority()));
            // A set confirmation date wins: the text shows when reading was confirmed and taps do
            // nothing. Otherwise a requested confirmation shows the acknowledge prompt, which
            // dismisses the notification.
            if (notification.readConfirmationDate != null) {
                binding.notificationActionText.setText(binding.getRoot().getContext().getString(R.string.broadcast_acknowledge_sent_msg,
                        DateFormatter.BaseViewModel.toDateText(notification.readConfirmationDate)));
                binding.notificationActionText.setOnClickListener(null);
            } else if (notification.readConfirmationRequested) {
                binding.notificationActionText.setText(R.string.notification_broadcast_cta_acknowledge);
                binding.notificationActionText.setOnClickListener(v ->
                        NotificationTaskFragment.dismissNotifications(getContext(), notification, QUEUE_ID));
            }
            // With neither a confirmation date nor a request, the action text is hidden, whatever
            // text it still holds.
            binding.notificationActionText.setVisibility(notification.readConfirmationDate != null || notification.readConfirmationRequested ? View.VISIBLE : View.GONE);
            // A tap anywhere on the row, outside the action text's own listener, opens the
            // notification.
            binding.getRoot().setOnClickListener(v -> open(notification));
        }
    }
}
