package com.garlevio.android.voicestorm.fcm;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.push.FcmRegistrar;
import app.ui.NotificationReceiver;

/**
 * The app's push service (manifest, MESSAGING_EVENT): a new token is registered with the community;
 * a push that names a notification is passed on to the app (NotificationReceiver's local broadcast).
 */
public class DsApiFcmListenerService extends FirebaseMessagingService {
    private static final String NOTIFICATION_ID = "com.garlevio.android.voicestorm.NotificationId";

    /** Whether the screen's intent came from a push notification (it carries the notification id). */
    public static boolean isFromNotification(Intent intent) {
        return intent != null && intent.hasExtra(NOTIFICATION_ID);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        FcmRegistrar.register(this, null);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        String id = message.getData().get("notificationId");
        if (id != null) {
            try {
                NotificationReceiver.sendNotificationBroadcast(this, Long.parseLong(id));
            } catch (NumberFormatException ignored) {
                // not a notification of the community
            }
        }
    }
}
