/*
 * Sends a local broadcast carrying a notification id. On receipt, it opens the broadcast popup
 * screen with the intent's extras through runWhenInitialized.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.ActivityNavigator;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * The action string is built from the fully qualified class name.
     */
    public final static String ACTION_NAME = "INTENT.ACTION_" + NotificationReceiver.class.getName();

    private static void showPopup(Context context, Intent intent) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, such as the
        // context given to a receiver.
        ActivityNavigator.start(context, ActivityNavigator.Destination.BroadcastPopup, intent.getExtras(), Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Sends a local broadcast carrying the given notification id.
     */
    public static void sendNotificationBroadcast(Context context, long notificationId) {
        // Goes through LocalBroadcastManager, so only receivers registered with it in this process
        // see it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_NAME).putExtra("com.garlevio.android.voicestorm.NotificationId", notificationId));
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        VoiceStormApp.appContext.runWhenInitialized(() -> showPopup(context, intent));
    }
}
