/*
 * Checks deleting a comment. The test signs in and opens the comments of post 5001 through
 * DiscussionCommentsTest's helpers. It reads the comment's stored state first, then chooses Delete
 * from the comment's long-press menu and confirms the dialog. After the row shows the deleted
 * notice, it reads the comment again and compares the two reads.
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Delete from my comment's menu, confirmed, deletes the comment (DELETE post/{id}/discussion/{cid}); the row says so. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentDeleteTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void deleteFromTheMenuDeletesTheComment() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = DiscussionCommentsTest.openComments(AppTestRule.launch(), "5001");
        // Read before deleting so that its like count can be compared afterwards.
        DsApiDiscussionComment before = DsApiRequests.getIndividualComments("5001", null, null, null, 7001L, null).result.comment;
        DiscussionCommentsTest.chooseFromMenu(screen, "Great news for the whole team!", "Delete");

        // The confirmation is the most recent dialog Robolectric saw; waitFor retries while none
        // has been shown yet.
        AlertDialog confirm = waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        // Only the positive button confirms; without this click nothing is sent.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(screen, "This comment was deleted.");
        show(screen);

        // Same request as before, so both reads return the same comment.
        DsApiDiscussionComment stored = DsApiRequests.getIndividualComments("5001", null, null, null, 7001L, null).result.comment;
        // The comment stays stored with a status that marks it as deleted by its member, rather
        // than being removed.
        assertEquals("MemberDeleted", stored.visibilityStatus);
        // not an unlike: the likes stay as they were
        assertEquals(before.numberOfLikes, stored.numberOfLikes);
    }
}
