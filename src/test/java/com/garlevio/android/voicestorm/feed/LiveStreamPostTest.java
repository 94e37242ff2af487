/*
 * Two checks on a live-stream post. First, its home card shows an upcoming date with no ended
 * banner and no foreground over the picture, and a tap on the title starts the waiting room with
 * the post id. Second, inside a built waiting room, two Running updates sent back to back must
 * start the stream screen only once. For that check the post is read from PostRepository, its
 * state is changed in place, and it is passed to onPostChanged twice before the main looper
 * advances.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garlevio.android.voicestorm.customviews.ForegroundImageView;
import com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity;
import com.garlevio.dsapi.v1.type.DsApiPost;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.PostRepository;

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
        // nor the play icon of an ended stream over its picture
        assertNull(((ForegroundImageView) card.findViewById(R.id.view_media_image)).getForeground());
        card.findViewById(R.id.post_title).performClick();
        // getNextStartedActivity yields null until the click has started something, so the wait
        // polls it.
        Intent room = waitFor(() -> shadowOf(screen).getNextStartedActivity());
        assertEquals("com.garlevio.android.voicestorm.livestream.LiveStreamWaitingRoomActivity", room.getComponent().getClassName());
        // The post id travels as a string extra, so it is compared as text.
        assertEquals("5011", room.getStringExtra("com.garlevio.android.voicestorm.PostId"));
    }

    @Test
    public void twoRunningUpdatesWithinTheDelayOpenOneStream() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        HomeFeedTest.card(home, "Live: product keynote").findViewById(R.id.post_title).performClick();
        LiveStreamWaitingRoomActivity room = (LiveStreamWaitingRoomActivity) AppTestRule.next(home);
        // The same fetched object is modified and passed twice, so both updates carry identical
        // content.
        DsApiPost running = PostRepository.getPost("5011");
        running.liveStreamState = "Running";
        // two updates in the Running state arrive before the first launch, one second later
        room.onPostChanged(running);
        room.onPostChanged(running);
        // Two seconds covers the one-second delay before launch, so a launch queued by either
        // update has run before the count.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int streams = 0;
        // Every started intent is drained, and only classes ending in .LiveStreamActivity are
        // counted, so other starts from the room do not change the total.
        for (Intent started; (started = shadowOf(room).getNextStartedActivity()) != null; ) {
            streams += started.getComponent().getClassName().endsWith(".LiveStreamActivity") ? 1 : 0;
        }
        assertEquals(1, streams);
    }
}
