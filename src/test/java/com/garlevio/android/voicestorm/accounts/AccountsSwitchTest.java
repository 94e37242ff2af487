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
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.dscore.ui.components.TextInput;
import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import apptest.AppTestRule;
import com.garlevio.android.voicestorm.profile.ProfileTest;
import app.auth.DsApiPersister;
import app.config.AppConfig;
import app.config.DefaultAppConfig;
import app.net.SessionManager;

/**
 * In a build for several communities (no access host), the drawer's switch row opens the accounts;
 * its add row signs in another member beside the first; each row names its community and member, and tapping the
 * other one signs it in and restarts the app on that member's feed. Rolling sessions stay on (the community's
 * default), so long-token answers come in between. The accounts' Edit shows each row's Remove, which
 * forgets that account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsSwitchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void addingAnAccountThenSwitchingKeepsBothAndOpensTheMembersFeed() throws Exception {
        severalCommunities(app);
        Context context = RuntimeEnvironment.getApplication();
        // Alex finds the community and signs in on the sign-in page; then adds Morgan's account from the accounts.
        Activity login = AppTestRule.launch();
        waitForText(login, "Find your community");
        login.findViewById(R.id.find_community_button).performClick();
        signInOnForm(login, "alex.kim@client-site.example", "Member#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Switch community");
        Activity screen = AppTestRule.next(home);
        RecyclerView rows = screen.findViewById(R.id.accounts);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).performClick();
        signInOnForm(AppTestRule.next(screen), "morgan.lee@client-site.example", "Manager#2026");
        home = ProfileTest.openHome();

        ProfileTest.tapDrawerRow(home, "Switch community");
        Activity accounts = AppTestRule.next(home);
        RecyclerView list = accounts.findViewById(R.id.accounts);
        try {
            waitFor(() -> list.getChildCount() == 3);
        } finally {
            show(accounts);
        }
        assertEquals(List.of("Client Community", "akim"), texts(list.getChildAt(0)));
        list.getChildAt(0).performClick();

        Intent next = waitFor(() -> shadowOf(accounts).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.Main", next.getComponent().getClassName());
        assertEquals(102L, SessionManager.getInstance().getUserId());
        // Home opens on Alex's feed: his landing category and its posts, not what Morgan's feed held
        Activity feed = AppTestRule.next(Robolectric.buildActivity(Main.class, next).setup().get());
        // the toolbar gets its category spinner once the categories have loaded
        waitFor(() -> {
            Spinner spinner = feed.findViewById(R.id.toolbar_spinner);
            return spinner != null && spinner.getSelectedItem() instanceof DsApiCategory
                    && "Company News".equals(((DsApiCategory) spinner.getSelectedItem()).name);
        });
        waitForText(feed, "Quarterly results are in");
        show(feed);
        assertEquals(List.of("102 4711 akim", "101 4711 mlee"), DsApiPersister.getAccounts(context).stream()
                .map(a -> a.userId + " " + a.sphereId + " " + a.handle).collect(Collectors.toList()));
        assertEquals(0, DsApiPersister.getSelectedIndex(context));

        // The accounts' Edit, then Remove on Morgan's row: his account is gone from the list and from the stored
        // accounts
        ProfileTest.tapDrawerRow(feed, "Switch community");
        Activity editing = AppTestRule.next(feed);
        RecyclerView accountRows = editing.findViewById(R.id.accounts);
        waitFor(() -> accountRows.getChildCount() == 3);
        AppTestRule.tap(AppTestRule.withText(editing.getWindow().getDecorView(), "Edit"));
        frames(editing);
        show(editing.getWindow().getDecorView(), "AccountsActivity-edit");
        accountRows.getChildAt(1).findViewById(R.id.item_account_remove).performClick();
        waitFor(() -> accountRows.getChildCount() == 2);
        assertEquals(List.of("Client Community", "akim"), texts(accountRows.getChildAt(0)));
        assertEquals(List.of("102 4711 akim"), DsApiPersister.getAccounts(context).stream()
                .map(a -> a.userId + " " + a.sphereId + " " + a.handle).collect(Collectors.toList()));
    }

    /** A build for several communities (no access host), pointed at the stand-in. */
    public static void severalCommunities(AppTestRule app) {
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
    }

    /** Finds the community by its code on the sign-in screen's find page, then signs in with e-mail and password. */
    private static void signInOnForm(Activity login, String email, String password) throws Exception {
        frames(login);
        TextInput code = waitFor(() -> login.findViewById(R.id.login_find_community_code_or_email));
        code.setText("client");
        login.findViewById(R.id.login_find_community_button).performClick();
        View chooseMethod = waitFor(() -> login.findViewById(R.id.login_primary_button));
        chooseMethod.performClick();
        frames(login);
        TextInput field = waitFor(() -> login.findViewById(R.id.login_sign_in_email_or_username));
        field.setText(email);
        ((TextInput) login.findViewById(R.id.login_sign_in_password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
        Intent started = waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.Main", started.getComponent().getClassName());
    }
}
