package com.garlevio.android.voicestorm.gate;

import static apptest.AppTestRule.launch;
import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garlevio.android.voicestorm.MUCActivity;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/**
 * Job 15: a member who must accept the terms first gets the compliance gate when the home feed is
 * refused; accepting it (POST login/compliance) loads the feed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ComplianceGateTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void acceptingTheTermsOpensTheFeed() throws Exception {
        app.signIn("jordan.park@client-site.example", "Member#2028");
        Activity home = launch();
        Activity gate = next(home);
        assertEquals(MUCActivity.class, gate.getClass());
        waitForText(gate, "Terms of use");
        show(gate);
        gate.findViewById(R.id.primary_button).performClick();
        AppTestRule.waitFor(gate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
        shadowOf(home).receiveResult(gate.getIntent(), Activity.RESULT_OK, null);
        waitForText(home, "Quarterly results are in");
    }
}
