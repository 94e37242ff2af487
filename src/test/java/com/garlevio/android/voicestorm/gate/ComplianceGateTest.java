package com.garlevio.android.voicestorm.gate;

import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.android.voicestorm.Main;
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
 * Job 15: a member with a stored session who must accept the terms first gets the compliance gate
 * from the launcher, before Home; accepting it (POST login/compliance) opens the feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplianceGateTest {
    private static final String JORDAN = "jordan.park@client-site.example";

    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void theLauncherOpensTheGateBeforeHome() throws Exception {
        // Jordan signed in on this device before the community asked for its terms
        app.server.setMustAcceptTerms(JORDAN, false);
        app.signIn(JORDAN, "Member#2028");
        app.server.setMustAcceptTerms(JORDAN, true);
        // a new start: nothing in memory, only what was stored
        SessionManager.getInstance().clear();
        AppConfig.getInstance().clear();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Activity gate = next(main);
        assertEquals(MUCActivity.class, gate.getClass());
        waitForText(gate, "Terms of use");
        show(gate);
        gate.findViewById(R.id.primary_button).performClick();
        AppTestRule.waitFor(gate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        shadowOf(main).receiveResult(gate.getIntent(), Activity.RESULT_OK, null);
        waitForText(next(main), "Quarterly results are in");
    }
}
