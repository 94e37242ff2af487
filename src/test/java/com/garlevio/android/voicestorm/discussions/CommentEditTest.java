/*
 * Checks editing a comment. The test opens post 5005's comments and chooses Edit from the
 * long-press menu of the member's own comment. It waits until the comment bar's editor holds the
 * old text, appends to it and submits. It then checks the row, the emptied editor and the text the
 * server stored.
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.enterprise.iamvz.R;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** A long press on my own comment offers Edit; the bar opens with its text (plain text only) and the new text is stored. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentEditTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void editFromTheMenuStoresTheNewText() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = DiscussionCommentsTest.openComments(AppTestRule.launch(), "5005");
        DiscussionCommentsTest.chooseFromMenu(screen, "Proud of these numbers.", "Edit");

        EditText editor = waitFor(() -> screen.findViewById(R.id.text_editor));
        // Appending is only meaningful once the old text is loaded; otherwise the result would be
        // just " Well done.".
        waitFor(() -> editor.getText().toString().equals("Proud of these numbers."));
        editor.append(" Well done.");
        // The same submit button as for new comments sends the edit.
        screen.findViewById(R.id.submit_button).performClick();
        // The row shows the joined text: the old text followed by the appended sentence.
        waitForText(screen, "Proud of these numbers. Well done.");
        // The editor is cleared once the edit is sent.
        waitFor(() -> editor.length() == 0);

        // Reads the stored comment again to confirm the new text reached the server, not only the
        // row.
        DsApiDiscussionComment stored = DsApiRequests.getIndividualComments("5005", null, null, null, 7006L, null).result.comment;
        assertEquals("Proud of these numbers. Well done.", stored.commentText);
    }
}
