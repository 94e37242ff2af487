package com.garlevio.android.voicestorm.accounts;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;
import app.auth.DsApiPersister;
import app.config.AppConfig;
import app.config.DefaultAppConfig;
import app.net.SessionManager;

/**
 * Job 12: in a build for several communities (no access host), the drawer's switch row opens the accounts;
 * each row names its community and member, and tapping the other one signs it in and restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsSwitchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void switchRowListsTheAccountsAndTappingOneSwitches() throws Exception {
        AppConfig.setProvider(new DefaultAppConfig() {
            @Override
            public String getLoginUrl() {
                return app.server.url() + "/login/v1";
            }

            @Override
            public String getApiUrlFormat() {
                return app.server.url() + "/%s/v1";
            }

            @Override
            public String getDomain() {
                return "";
            }

            @Override
            public String getAccessHost() {
                return null;
            }
        });
        // With rolling sessions a long-token answer to the previous member's requests may land after the switch
        // and select that member's account again (NewTokenMiddleware saves for whoever is signed in then).
        app.server.setCommunitySetting("enableRollingSessionExpiry", false);
        Context context = RuntimeEnvironment.getApplication();
        // Alex finds the community and signs in on the sign-in page; then Morgan signs in too.
        Activity login = AppTestRule.launch();
        waitForText(login, "Find your community");
        login.findViewById(R.id.find_community_button).performClick();
        frames(login);
        ((TextInput) login.findViewById(R.id.login_find_community_code_or_email)).setText("client");
        login.findViewById(R.id.login_find_community_button).performClick();
        View chooseMethod = waitFor(() -> login.findViewById(R.id.login_primary_button));
        chooseMethod.performClick();
        frames(login);
        TextInput email = waitFor(() -> login.findViewById(R.id.login_sign_in_email_or_username));
        email.setText("alex.kim@client-site.example");
        ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText("Member#2026");
        login.findViewById(R.id.login_sign_in_button).performClick();
        waitFor(() -> shadowOf(login).getNextStartedActivity());
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = ProfileTest.openHome();
        List<DsApiPersister.Account> accounts = DsApiPersister.getAccounts(context);
        assertEquals(2, accounts.size());
        int alex = accounts.get(0).userId == 102 ? 0 : 1;

        ProfileTest.tapDrawerRow(home, "Switch community");
        Activity screen = AppTestRule.next(home);
        RecyclerView list = screen.findViewById(R.id.accounts);
        try {
            waitFor(() -> list.getChildCount() == 3);
        } finally {
            show(screen);
        }
        assertEquals(List.of("Client Community", accounts.get(alex).handle), texts(list.getChildAt(alex)));
        list.getChildAt(alex).performClick();

        Intent next = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.Main", next.getComponent().getClassName());
        assertEquals(alex, DsApiPersister.getSelectedIndex(context));
        assertEquals(102L, SessionManager.getInstance().getUserId());
    }
}
