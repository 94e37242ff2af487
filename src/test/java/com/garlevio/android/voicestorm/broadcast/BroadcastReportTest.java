package com.garlevio.android.voicestorm.broadcast;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;
import app.net.DsApiRequests;
import app.ui.BundleBuilder;

/** The manager's report of a broadcast counts its recipients and how many of them viewed and acknowledged it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BroadcastReportTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void reportCountsRecipients() throws Exception {
        // One of the two recipients of broadcast 601 acknowledges it.
        app.signIn("alex.kim@client-site.example", "Member#2026");
        DsApiRequests.followBroadcast(601L, null);
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity report = Robolectric.buildActivity(ManagerBroadcastReportActivity.class,
                ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ManagerBroadcastReport,
                        BundleBuilder.of().putLong("com.garlevio.android.voicestorm.BroadcastId", 601L).getBundle(), null)).setup().get();
        waitForText(report, "Office move on Friday");
        waitForText(report, "2 recipients");
        waitForText(report, "50% viewed");
        waitForText(report, "50% acknowledged");
        show(report);
    }
}
