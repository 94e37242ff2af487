/*
 * Checks the drawer's social-accounts screen under Robolectric in two tests. The removal test
 * clicks the nearest clickable ancestor of an account's label and confirms the alert. It then
 * polls the API until the user has one channel left and waits for the screen to show a single
 * "Connected" label. The connect test follows the view intent the screen fires: it requests that
 * address itself with the session's access token, takes the redirect target, and feeds it to the
 * callback activity. That activity must open the accounts screen with three connected accounts.
 */
package com.garlevio.android.voicestorm.channel;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.android.voicestorm.profile.ProfileTest;
import com.garlevio.android.voicestorm.shares.MySharesTest;
import com.garlevio.dsapi.v1.type.DsApiUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import app.net.DsApiRequests;
import app.net.SessionManager;
import apptest.AppTestRule;

/**
 * The drawer's "Social accounts" shows the member's connected accounts; removing one removes it
 * (POST user/{id}/removechannel/{channelId}); connecting one goes through the community's connect page
 * and back to the app, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SocialAccountsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void removeAConnectedAccount() throws Exception {
        DsApiUser me = app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = MySharesTest.openFromDrawer(ProfileTest.openHome(), "Social accounts");
        View twitter = waitFor(() -> DiscussionCommentsTest.find(screen.getWindow().getDecorView(), "Twitter", true));
        show(screen);
        View row = twitter;
        // The label itself has no click listener, so the loop climbs the parents to the row that
        // handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();

        // The cast expects the latest dialog to be an androidx AlertDialog; waitFor polls until a
        // dialog exists.
        AlertDialog confirm = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polling the user record waits for the removal request to finish before the provider of
        // the remaining channel is checked.
        waitFor(() -> DsApiRequests.getUser(me.id).result.channels.size() == 1);
        assertEquals("Facebook", DsApiRequests.getUser(me.id).result.channels.get(0).provider);
        // The screen's refresh can lag behind the server, so the single "Connected" label is
        // awaited rather than asserted.
        waitFor(() -> AppTestRule.texts(screen.getWindow().getDecorView()).stream().filter("Connected"::equals).count() == 1);
    }

    @Test
    public void connectAnAccount() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = MySharesTest.openFromDrawer(ProfileTest.openHome(), "Social accounts");
        AppTestRule.tap(waitFor(() -> AppTestRule.withText(screen.getWindow().getDecorView(), "LinkedIn")));
        // Tapping the provider fires an external view intent instead of opening an in-app screen.
        Intent page = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, page.getAction());

        // the browser, signed in to the community as the member, opens the page; it sends the browser back to the app
        HttpURLConnection browser = (HttpURLConnection) new URL(page.getDataString()).openConnection();
        // Redirects are not followed, so the 302 status and its Location header stay readable.
        browser.setInstanceFollowRedirects(false);
        // The session's access token in this header signs the request in as the member, as a
        // signed-in browser would be.
        browser.setRequestProperty("Authorization", "AccessToken " + SessionManager.getInstance().getAccessToken());
        assertEquals(302, browser.getResponseCode());
        // the system hands the app's address to the app
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        // The callback activity is run through its lifecycle with the redirect's address as intent
        // data, and next returns the screen it starts.
        Activity accounts = AppTestRule.next(Robolectric.buildActivity(VoiceStormCallbackActivity.class, back).setup().get());
        assertEquals(AddChannelActivity.class, accounts.getClass());
        // Three labels means one more than the two accounts the removal test starts from.
        waitFor(() -> AppTestRule.texts(accounts.getWindow().getDecorView()).stream().filter("Connected"::equals).count() == 3);
        show(accounts);
    }
}
