/*
 * Signs a member in, opens home and taps the drawer's Update app row. It then checks that the
 * activity started from home is a view intent for the server's download path. The intent is read
 * from home's shadow, so no app has to exist to handle it.
 */
package com.garlevio.android.voicestorm.activity;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.profile.ProfileTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** When the community asks for a newer version than the one installed, the drawer's Update app opens the download address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateAppTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void updateRowOpensTheDownloadAddress() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Update app");
        Intent view = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected address is built from the server's own base, so it matches whatever address
        // the server has for this run.
        assertEquals(app.server.url() + "/download/android", view.getDataString());
    }
}
