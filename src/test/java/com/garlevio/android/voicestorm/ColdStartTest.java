/*
 * Signs a member in through the form, then clears the in-memory session and app config so that
 * opening Home has to work from stored data alone, as on a new process start. It then checks the
 * restored user id and the two reloaded languages, and that Settings, opened from the drawer,
 * shows its language row.
 */
package com.garlevio.android.voicestorm;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garlevio.android.voicestorm.activity.HomeDrawerTest;
import com.garlevio.android.voicestorm.settings.SettingsActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.AppConfig;
import app.net.SessionManager;
import apptest.AppTestRule;

/**
 * A start with only the stored session (nothing in memory) loads the community again: its
 * languages reach Settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColdStartTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void coldStartLoadsTheCommunityLanguagesForSettings() throws Exception {
        Activity login = AppStartTest.signInThroughTheForm("alex.kim@client-site.example", "Member#2026");
        // Waiting for the start that follows sign-in makes sure the session was stored before
        // memory is cleared.
        waitFor(() -> shadowOf(login).getNextStartedActivity());
        // A new start: nothing in memory, only what was stored.
        SessionManager.getInstance().clear();
        AppConfig.getInstance().clear();

        Activity home = HomeDrawerTest.openHome();
        assertEquals(102, SessionManager.getInstance().getUserId());
        // Two languages are expected from the server after the reload; with the cleared config and
        // no reload, the list would not hold them.
        assertEquals(2, AppConfig.getInstance().getLanguages().size());
        HomeDrawerTest.openDrawer(home);
        HomeDrawerTest.tapRow(home, "Settings");
        Activity settings = next(home);
        assertEquals(SettingsActivity.class, settings.getClass());
        // More than one language: the language row shows.
        waitFor(() -> settings.findViewById(R.id.language_setting_container).isShown());
        show(settings);
    }
}
