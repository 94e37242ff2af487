package com.garlevio.android.voicestorm.gate;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.AppStartTest;
import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.Main;
import com.garlevio.android.voicestorm.activity.HomeDrawerTest;
import com.garlevio.android.voicestorm.channel.AddChannelActivity;
import com.garlevio.android.voicestorm.feed.HomeActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.AppConfig;
import app.net.SessionManager;
import apptest.AppTestRule;

/**
 * Both ways in: a member who signs in through the form while the terms are pending meets the
 * compliance gate at Home's first content request; a stored session that began before the terms
 * were asked for meets it from the launcher, before Home. Accepting it (POST login/compliance) opens
 * the feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplianceGateTest {
    private static final String JORDAN = "jordan.park@client-site.example";

    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theGateOpensOnEitherWayIn() throws Exception {
        // a first sign-in, the terms pending as seeded: the form signs in, the launcher opens Home
        Activity home = next(next(AppStartTest.signInThroughTheForm(JORDAN, "Member#2028")));
        assertEquals(HomeActivity.class, home.getClass());
        accept(home);
        waitForText(home, "Quarterly results are in");

        // the community asks again; a new start has nothing in memory, only what was stored
        app.server.setMustAcceptTerms(JORDAN, true);
        // Home still open, the drawer opens: its leaderboards request meets the terms, comes back empty and that row goes
        // (a tap on a row after it must still reach it)
        HomeDrawerTest.openDrawer(home);
        AppTestRule.waitFor(() -> !HomeDrawerTest.drawerRows(home).contains("Leaderboards"));
        HomeDrawerTest.tapRow(home, "Social accounts");
        AppTestRule.started(home, next -> next.getComponent().getClassName().equals(AddChannelActivity.class.getName()));
        SessionManager.getInstance().clear();
        AppConfig.getInstance().clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        accept(main);
        waitForText(next(main), "Quarterly results are in");
    }

    /** The gate that screen opens (Home opens its tips too) is accepted, and the screen hears so. */
    private static void accept(Activity screen) throws Exception {
        Intent opened = AppTestRule.started(screen, next -> next.getComponent().getClassName().equals(MUCActivity.class.getName()));
        Activity gate = Robolectric.buildActivity(MUCActivity.class, opened).setup().get();
        waitForText(gate, "Terms of use");
        show(gate);
        gate.findViewById(R.id.primary_button).performClick();
        AppTestRule.waitFor(gate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        shadowOf(screen).receiveResult(gate.getIntent(), Activity.RESULT_OK, null);
    }
}
