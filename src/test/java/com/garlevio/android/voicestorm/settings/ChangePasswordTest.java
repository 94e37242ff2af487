package com.garlevio.android.voicestorm.settings;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.LoginApi;
import app.net.NetworkManager;
import apptest.AppTestRule;

/** Settings, password: the current password is checked and the new one stored; then only the new one signs in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangePasswordTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The login answer for the password, or null when the sign-in is refused. */
    private static Object login(String password) {
        return NetworkManager.Companion.executeRequest(
                LoginApi.INSTANCE.login("alex.kim@client-site.example", null, password, DsApiEnums.UserActivitySourceEnum.Android, true),
                NetworkManager.instance.getClient(), NetworkManager.instance.getConfig()).result;
    }

    @Test
    public void newPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.current_pwd_edit)).setText("Member#2026");
        ((EditText) screen.findViewById(R.id.new_pwd_edit)).setText("Fresh#Pass2026");
        EditText verify = screen.findViewById(R.id.verify_pwd_edit);
        verify.setText("Fresh#Pass2026");
        verify.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(screen::isFinishing);
        show(screen);

        assertNull(login("Member#2026"));
        assertNotNull(login("Fresh#Pass2026"));
    }
}
