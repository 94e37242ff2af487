package com.garlevio.android.voicestorm.channel;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.android.voicestorm.shares.MySharesTest;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 47: the drawer's "Social accounts" shows the member's connected accounts; removing one removes it (POST user/{id}/removechannel/{channelId}). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialAccountsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void removeAConnectedAccount() throws Exception {
        DsApiUser me = app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = MySharesTest.openFromDrawer(AppTestRule.launch(), "Social accounts");
        View twitter = waitFor(() -> DiscussionCommentsTest.find(screen.getWindow().getDecorView(), "Twitter", true));
        show(screen);
        View row = twitter;
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        AlertDialog confirm = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DsApiRequests.getUser(me.id).result.channels.size() == 1);
        assertEquals("Facebook", DsApiRequests.getUser(me.id).result.channels.get(0).provider);
        waitFor(() -> AppTestRule.texts(screen.getWindow().getDecorView()).stream().filter("Connected"::equals).count() == 1);
    }
}
