package com.garlevio.android.voicestorm.accounts;

import static apptest.AppTestRule.frames;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.garlevio.android.voicestorm.profile.ProfileTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import apptest.AppTestRule;
import app.auth.DsApiPersister;

/**
 * An account stored with neither a community name nor a handle, between Alex's and Morgan's: the accounts drop it
 * once, and binding the rows again (Edit) keeps the others, with Morgan still the selected one. Its own class: a
 * sign-in earlier in the same JVM leaves login state that AccountsSwitchTest's sign-in form cannot get past.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountsNamelessAccountTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void anAccountWithoutNamesIsDroppedOnceAndTheOthersStay() throws Exception {
        AccountsSwitchTest.severalCommunities(app);
        Context context = RuntimeEnvironment.getApplication();
        app.signIn("alex.kim@client-site.example", "Member#2026");
        DsApiPersister.saveAccount(context, "token", null, 999L, 0L);
        DsApiPersister.setSelectedIndex(context, 0);
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = ProfileTest.openHome();
        ProfileTest.tapDrawerRow(home, "Switch community");
        Activity accounts = AppTestRule.next(home);
        waitForText(accounts, "mlee");
        frames(accounts);
        AppTestRule.tap(AppTestRule.withText(accounts.getWindow().getDecorView(), "Edit"));
        frames(accounts);
        show(accounts);
        assertEquals(List.of("102 4711 akim", "101 4711 mlee"), DsApiPersister.getAccounts(context).stream()
                .map(a -> a.userId + " " + a.sphereId + " " + a.handle).collect(Collectors.toList()));
        assertEquals(1, DsApiPersister.getSelectedIndex(context));
    }
}
