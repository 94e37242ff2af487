/*
 * Checks that a comment's like count opens its likers. The test opens post 5001's comments and
 * finds the "2" in the row of the first comment. It taps that text's parent, then waits for both
 * likers' names on the activity that the comments screen started.
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitForText;

import android.app.Activity;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The likes entry of a comment opens the list of the members who liked it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentLikersTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void likesEntryListsTheLikers() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = DiscussionCommentsTest.openComments(AppTestRule.launch(), "5001");
        // The tap goes to the parent of the "2" text, the view that takes the click; rowText picks
        // the "2" nearest to this comment, not a "2" from another row.
        View likes = (View) DiscussionCommentsTest.rowText(screen, "Great news for the whole team!", "2").getParent();
        likes.performClick();

        // The likers list is the activity that the comments screen started after the tap.
        Activity likers = AppTestRule.next(screen);
        waitForText(likers, "Morgan Lee");
        waitForText(likers, "Sam Ortiz");
        show(likers);
    }
}
