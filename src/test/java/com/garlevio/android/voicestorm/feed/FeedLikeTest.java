/*
 * Signs in, opens the home feed, finds one post's card and taps its like box. It then polls the
 * server's copy of that post until the post is marked liked. Last, it checks the stored like count
 * and that the card shows and lays out the same count.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Liking a post from its feed card is stored by the stand-in and the card counts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedLikeTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void likeFromTheCardIsStoredAndCounted() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View card = HomeFeedTest.card(home, "Welcome our new team in Lisbon");
        // The post view's tag is the post the card was bound to. Only its id is used, so the
        // lookup below reads the server's state rather than the card's.
        DsApiPost shown = (DsApiPost) card.findViewById(R.id.post_view).getTag();
        card.findViewById(R.id.discussion_view_like_check_box).performClick();
        // The lambda yields null until the fetched post is marked liked, so the wait lasts until
        // the like has reached the server.
        DsApiPost stored = waitFor(() -> {
            DsApiPost post = DsApiRequests.getPostsByIds(Collections.singletonList(shown.postId), 465, null).result.posts.get(0);
            return post.isLikedByUser ? post : null;
        });
        // The stored count must be the value after this one like, and the card is then expected to
        // show that same number with its count text laid out.
        assertEquals(8, stored.statistics.likeCount);
        waitFor(() -> texts(card).contains("8 likes"));
        assertTrue(card.findViewById(R.id.like_count_text).getWidth() > 0);
    }
}
