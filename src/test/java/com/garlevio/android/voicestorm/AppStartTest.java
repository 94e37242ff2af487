package com.garlevio.android.voicestorm;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.login.LoginActivity;

import app.net.AppConfig;
import app.net.SessionManager;
import apptest.AppTestRule;

/**
 * The start: the manifest's launcher runs against the API stand-in. Each screen reached is saved
 * as a PNG under target/screenshots and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void launcherOpensSignInWithTheCommunityThenHomeOnceSignedIn() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        show(main);

        Intent next = waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-3, next.getIntExtra("com.garlevio.android.voicestorm.loginResult", 0));

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        waitForText(login, "Client Community");
        show(login);

        // Signing in with email and password, as the sign-in form does, opens Main again.
        ((LoginActivity) login).getViewModel().loginWhenReady("alex.kim@client-site.example", "Member#2026", null);
        Intent signedIn = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(Main.class.getName(), signedIn.getComponent().getClassName());
        // A new start: nothing in memory, only what was stored.
        SessionManager.getInstance().clear();
        AppConfig.getInstance().clear();

        Activity restarted = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent home = waitFor(() -> shadowOf(restarted).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.feed.HomeActivity", home.getComponent().getClassName());
        assertEquals(102, SessionManager.getInstance().getUserId());
    }
}
