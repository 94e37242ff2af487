/*
 * Checks liking and then unliking a comment through its row's text action. The test finds the
 * "Like comment" label in the comment's row and taps it. It polls the stored comment until the
 * server reports the like, then taps the same label again once it reads "Unlike comment".
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** "Like comment" likes it (POST …/like); "Unlike comment" then removes the like (DELETE …/like) and leaves the comment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentLikeTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void likeThenUnlike() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = DiscussionCommentsTest.openComments(AppTestRule.launch(), "5001");
        TextView like = DiscussionCommentsTest.rowText(screen, "Congratulations to sales in the south region.", "Like comment");
        like.performClick();
        // stored() fetches anew on each call, so waitFor sees the server's state change.
        waitFor(() -> stored().isLikedByUser);
        // One like means the comment had no likes before this tap.
        assertEquals(1, stored().numberOfLikes);

        // The label must turn to "Unlike comment" before the second tap; otherwise that tap could
        // be sent as another like.
        waitFor(() -> "Unlike comment".contentEquals(like.getText()));
        like.performClick();
        waitFor(() -> !stored().isLikedByUser);
        DsApiDiscussionComment after = stored();
        assertEquals(0, after.numberOfLikes);
        // "Visible" shows that removing a like does not hide or delete the comment.
        assertEquals("Visible", after.visibilityStatus);
    }

    /**
     * Reads the comment fresh from the server each time, so waitFor lambdas can poll it.
     */
    private static DsApiDiscussionComment stored() {
        return DsApiRequests.getIndividualComments("5001", null, null, null, 7002L, null).result.comment;
    }
}
