package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.activity.GenericDialogFragment;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import app.ui.BundleBuilder;
import app.ui.PostRepository;

/** A member opens a received broadcast that asks for a read confirmation and acknowledges it: the stand-in records it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastAcknowledgeTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void acknowledgingRecordsTheReadConfirmation() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // The member's notification of broadcast 601, as the popup fetches it first.
        long notificationId = DsApiRequests.getUserNotificationsSummary(null).result.notifications.get(0).ids.get(0);
        PostRepository.handleNotification(DsApiRequests.getUserNotification(notificationId, null).result);
        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ViewBroadcastDetail,
                BundleBuilder.of().putBoxedLong("com.garlevio.android.voicestorm.NotificationId", notificationId)
                        .putLong("com.garlevio.android.voicestorm.BroadcastId", 601L).getBundle(), null);
        ViewBroadcastDetailActivity screen = Robolectric.buildActivity(ViewBroadcastDetailActivity.class, intent).setup().get();
        waitForText(screen, "Office move on Friday");
        screen.findViewById(R.id.broadcast_cta).performClick();
        DialogFragment confirm = waitFor(() -> (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(GenericDialogFragment.DIALOG_TAG));
        Dialog dialog = waitFor(confirm::getDialog);
        dialog.findViewById(android.R.id.button1).performClick();
        waitFor(() -> DsApiRequests.getBroadcast(601L).result.readConfirmationDate);
        show(screen);
        assertNotNull(DsApiRequests.getBroadcast(601L).result.readConfirmationDate);
    }
}
