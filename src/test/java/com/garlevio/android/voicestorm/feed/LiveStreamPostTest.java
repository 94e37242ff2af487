package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A live-stream post in the home feed shows when it starts and opens its waiting room. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveStreamPostTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void liveStreamPostOpensItsWaitingRoom() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = AppTestRule.launch();
        View card = HomeFeedTest.card(screen, "Live: product keynote");
        // a stream still to come shows its date, not an "ended" banner
        assertTrue(texts(card).contains("Jan"));
        assertFalse(texts(card).contains(screen.getString(R.string.post_stream_banner_ended)));
        card.findViewById(R.id.post_title).performClick();
        Intent room = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity", room.getComponent().getClassName());
        assertEquals("5011", room.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    }
}
