/*
 * Checks the password change flow end to end. submit fills the three password fields on the
 * Settings password screen and taps Done, while login asks the server directly whether a password
 * still signs in. A first attempt with a wrong current password must leave the screen open and the
 * old password working. A second attempt with the right one must close the screen, after which
 * only the new password signs in.
 */
package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.LoginApi;
import app.net.NetworkManager;
import apptest.AppTestRule;

/** Settings, password: a wrong current password is refused with a message; the right one stores the new password, and only that one signs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePasswordTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The login answer for the password, or null when the sign-in is refused. */
    private static Object login(String password) {
        // Sends the login request through the shared NetworkManager client and config without
        // going through any screen, and keeps only the result.
        return NetworkManager.Companion.executeRequest(
                LoginApi.INSTANCE.login("alex.kim@client-site.example", null, password, DsApiEnums.UserActivitySourceEnum.Android, true),
                NetworkManager.instance.getClient(), NetworkManager.instance.getConfig()).result;
    }

    /**
     * The same next value fills both the new and verify fields, so between the two submissions
     * only the current password differs.
     */
    private static void submit(Activity screen, String current, String next) {
        ((EditText) screen.findViewById(R.id.current_pwd_edit)).setText(current);
        ((EditText) screen.findViewById(R.id.new_pwd_edit)).setText(next);
        ((EditText) screen.findViewById(R.id.verify_pwd_edit)).setText(next);
        // Done is found by its text or label and climbed to the ancestor that has a click
        // listener.
        EmailSettingTest.tappable(screen, "Done").performClick();
    }

    @Test
    public void wrongCurrentPasswordIsRefusedThenTheNewOneIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = EmailSettingTest.openSetting("Password");
        submit(screen, "Member#2025", "Fresh#Pass2026");
        waitForText(screen, "The current password is not correct.");
        show(screen);
        // A refused attempt must keep the screen open so the member can retry.
        assertFalse(screen.isFinishing());
        // The old password still signs in, so the refused attempt stored nothing.
        assertNotNull(login("Member#2026"));

        submit(screen, "Member#2026", "Fresh#Pass2026");
        waitFor(screen::isFinishing);
        // After success the old password must be refused (null) and the new one accepted.
        assertNull(login("Member#2026"));
        assertNotNull(login("Fresh#Pass2026"));
    }
}
