/*
 * Signs a member in, launches the app, taps the watch-live button on the home feed card titled
 * with the live post's text, and checks that the live-stream screen opens. That screen must show
 * the "Live from" header and the same title. Each step waits on the screen the step before it
 * opened, so the order is fixed.
 */
package com.garlevio.android.voicestorm.livestream;

import static apptest.AppTestRule.launch;
import static apptest.AppTestRule.next;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** "Watch live" on the feed card of a running live-stream post opens the stream, which the stand-in starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveStreamTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void watchLiveOpensTheStream() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = launch();
        View card = HomeFeedTest.card(home, "Town hall, live now");
        card.findViewById(R.id.post_view_watch_live_button).performClick();
        // The activity the home screen started after the tap; the class check fails if the button
        // opened any other screen.
        Activity stream = next(home);
        assertEquals(LiveStreamActivity.class, stream.getClass());
        waitForText(stream, "Live from");
        waitForText(stream, "Town hall, live now");
        show(stream);
    }
}
