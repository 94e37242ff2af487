/*
 * Drives the acknowledge flow end to end under Robolectric. A signed-in member launches Home, and
 * a pushed broadcast notification opens a popup activity. The call-to-action in that popup's
 * dialog leads to the broadcast detail, and confirming the detail's acknowledgement dialog must
 * leave a read-confirmation date on the broadcast. Each step waits on the previous one's visible
 * result because activities and dialogs appear asynchronously, and dialogWith tells the popup's
 * dialog apart from any earlier dialog Home shows.
 */
package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.notificationOf;
import static apptest.AppTestRule.push;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garlevio.android.voicestorm.fcm.DsApiFcmListenerService;
import com.garlevio.enterprise.iamvz.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTestRule;
import app.net.DsApiRequests;

/**
 * From Home: the push of a broadcast that asks for a read confirmation pops up; its detail is read
 * and acknowledged, and the stand-in records the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastAcknowledgeTest {
    /**
     * JUnit builds a fresh rule for each test; it supplies sign-in and the launch, next and
     * waitFor helpers every step below relies on.
     */
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void acknowledgingRecordsTheReadConfirmation() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The push is built for broadcast id 601, and the same id is read back at the end to check
        // the confirmation.
        push(notificationOf(601L));
        Activity popup = AppTestRule.next(home);
        // waitFor keeps polling while dialogWith returns null, so this only returns once the
        // latest dialog is showing and holds the call-to-action view.
        Dialog dialog = waitFor(() -> dialogWith(R.id.call_to_action));
        show(popup);
        dialog.findViewById(R.id.call_to_action).performClick();

        // next(popup) returns the activity the popup started; the cast fails at once if the click
        // opened anything other than the detail screen.
        ViewBroadcastDetailActivity detail = (ViewBroadcastDetailActivity) AppTestRule.next(popup);
        waitForText(detail, "Office move on Friday");
        detail.findViewById(R.id.broadcast_cta).performClick();
        // android.R.id.button1 is the positive button of a platform alert dialog, so this click
        // confirms the acknowledgement.
        waitFor(() -> dialogWith(android.R.id.button1)).findViewById(android.R.id.button1).performClick();
        // The stored date is awaited before the text so the request has landed before the detail
        // is expected to reflect it.
        waitFor(() -> DsApiRequests.getBroadcast(601L).result.readConfirmationDate);
        waitForText(detail, "You acknowledged this");
        show(detail);
        assertNotNull(DsApiRequests.getBroadcast(601L).result.readConfirmationDate);
    }

    /** The dialog on screen, once it is the one holding the view (Home may show its own dialog first). */
    private static Dialog dialogWith(int viewId) {
        // getLatestDialog only returns the most recent dialog, so an older Home dialog drops out
        // once the popup's dialog is created; it is null until any dialog exists.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }
}
