/*
 * Drives the app from its manifest launcher under Robolectric, with native graphics on a 360x640
 * dp xhdpi screen, against AppTestRule's server. signInThroughTheForm starts Main, follows it to
 * LoginActivity, types the email and password into their fields and clicks sign in. The test then
 * follows the Main that sign-in starts through to HomeActivity. It checks the session's user id,
 * the feed's texts, the device registration and the renewal of the stored token. ColdStartTest
 * reuses the form helper.
 */
package com.garlevio.android.voicestorm;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.android.voicestorm.login.LoginActivity;
import com.garlevio.enterprise.iamvz.R;

import app.auth.DsApiPersister;
import app.net.AppConfig;
import app.net.SessionManager;
import apptest.AppTestRule;

/**
 * The start: the manifest's launcher runs against the API stand-in, a member signs in through the
 * sign-in form, and Home opens. Each screen reached is saved as a PNG under target/screenshots and
 * its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void launcherOpensSignInThenHomeOnceSignedIn() throws Exception {
        Activity login = signInThroughTheForm("alex.kim@client-site.example", "Member#2026");

        // Signing in opens the launcher again, which opens Home.
        Intent signedIn = waitFor(() -> shadowOf(login).getNextStartedActivity());
        // Sign-in starts Main rather than Home, so the test builds that Main and follows its next
        // start to reach Home.
        assertEquals(Main.class.getName(), signedIn.getComponent().getClassName());
        // The token is captured right after sign-in so that the last wait can tell when a
        // different one has been stored.
        String signInToken = DsApiPersister.getAccessSettings(RuntimeEnvironment.getApplication()).accessToken;
        Activity home = next(Robolectric.buildActivity(Main.class, signedIn).setup().get());
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(102, SessionManager.getInstance().getUserId());
        waitForText(home, "Company News");
        waitForText(home, "Quarterly results are in");
        show(home);
        // the sign-in registered the device, and the feed's requests renewed the long token, which is stored
        waitFor(() -> !app.server.devices(102).isEmpty());
        // Both waits poll through waitFor and fail after two minutes if the device list stays
        // empty or the stored token never changes.
        waitFor(() -> !signInToken.equals(DsApiPersister.getAccessSettings(RuntimeEnvironment.getApplication()).accessToken));
    }

    /** The launcher's sign-in page for the community, filled in and sent as a member would. */
    public static Activity signInThroughTheForm(String email, String password) throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes Main through create, start and resume, so it has had the chance to start
        // its next screen before next polls for it.
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        show(main);
        Activity login = next(main);
        assertEquals(LoginActivity.class, login.getClass());
        waitForText(login, "Client Community");
        // waitFor polls until findViewById returns non-null, because the button may not be in the
        // view tree yet.
        View button = waitFor(() -> login.findViewById(R.id.login_sign_in_button));
        show(login);

        type(login.findViewById(R.id.login_sign_in_email_or_username), email);
        type(login.findViewById(R.id.login_sign_in_password), password);
        // waitFor treats false as not ready, so this polls until the button reports that it is
        // enabled.
        waitFor(button::isEnabled);
        button.performClick();
        return login;
    }

    private static void type(View input, String text) {
        EditText field = editText(input);
        // The ids may name a wrapper layout rather than the field, so editText searches below it;
        // a missing or hidden field fails here.
        assertTrue(field != null && field.isShown());
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Depth-first, with children in order: returns the view itself if it is an EditText, the first
     * one found below it otherwise, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
