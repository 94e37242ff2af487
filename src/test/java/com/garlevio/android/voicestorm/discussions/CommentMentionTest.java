/*
 * Checks mentions in the comment bar. The test types "Thanks @Sa" into the focused editor and
 * waits for a visible suggestions list that has rows. It picks the first row and checks that the
 * editor shows the full name. It then submits and reads the newest stored comment, where the
 * mention must appear as an entity token rather than plain text.
 */
package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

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

/** Typing "@Sa" in the comment bar offers the member Sam Ortiz; the chosen mention is sent as an entity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentMentionTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void mentionOffersTheMemberAndIsSent() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = DiscussionCommentsTest.openComments(AppTestRule.launch(), "5001");
        EditText editor = waitFor(() -> screen.findViewById(R.id.text_editor));
        // The editor gets focus before the text arrives, as it would when a member types.
        editor.requestFocus();
        editor.append("Thanks @Sa");

        // The lambda returns null until a shown ListView has at least one row, which makes waitFor
        // try again.
        ListView suggestions = waitFor(() -> {
            ListView list = findList(screen.getWindow().getDecorView());
            return list != null && list.getChildCount() > 0 ? list : null;
        });
        waitForText(screen, "Sam Ortiz");
        // The first row is chosen; the wait above confirms that Sam Ortiz is the name on offer.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, suggestions.getItemIdAtPosition(0));
        // trim() ignores any whitespace placed around the inserted name.
        assertEquals("Thanks @Sam Ortiz", editor.getText().toString().trim());
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> editor.length() == 0);

        // Index 0 is read as the newest comment in a page of up to 10.
        DsApiDiscussionComment sent = DsApiRequests.getComments("5001", null, null, null, 10).result.comments.get(0);
        // The stored text keeps the mention as a User entity with the member's name, while the
        // editor showed only "@Sam Ortiz".
        assertEquals("Thanks @[User:103:Sam Ortiz]", sent.commentTextWithEntities.trim());
    }

    /**
     * Searches depth-first in child order and returns the first ListView that is shown; hidden
     * lists are skipped, and null comes back when none is found. The loop's instanceof check means
     * views that are not groups have no children to search.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
