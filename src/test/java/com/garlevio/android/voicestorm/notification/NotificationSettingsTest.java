/*
 * Turns on the weekly digest switch in notification settings and checks that the preference was
 * saved. The screen is reached through EmailSettingTest.openSetting, the switch is picked by its
 * child index in the list, and the first menu item is clicked. digestOn then reads the preferences
 * back through the request layer until the digest entry is enabled.
 */
package com.garlevio.android.voicestorm.notification;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference;
import com.garlevio.android.voicestorm.settings.EmailSettingTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** The drawer's Settings, then Notifications: a switched preference is saved for the member. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationSettingsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Returns the enabled flag of the entry with id "WeeklyDigest" for user 102, and false when no
     * such entry exists, so the wait at the end is met only by a stored enabled entry.
     */
    private static boolean digestOn() {
        for (DsApiUserNotificationPreference p : DsApiRequests.getUserNotificationPreferences(102L).result.preferences) {
            if (p.id.equals("WeeklyDigest")) return p.enabled;
        }
        return false;
    }

    @Test
    public void switchedPreferenceIsSaved() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = EmailSettingTest.openSetting("Notifications");
        waitForText(screen, "Weekly digest");
        RecyclerView list = screen.findViewById(R.id.notification_settings_recycler);
        // rows: Mobile header, 2 mobile switches, Email header, the digest switch
        list.getChildAt(4).findViewById(R.id.item_switchable_switch).performClick();
        show(screen);
        shadowOf(screen).clickMenuItem(0);
        // Done once the read-back reports the digest on.
        waitFor(NotificationSettingsTest::digestOn);
    }
}
