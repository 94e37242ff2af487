/*
 * Forwards a feed post end to end: after signing in and launching Home, the test long-presses a
 * label on one post's card, taps the forward entry in the sheet that opens, and sends a note from
 * the screen that follows. That screen's intent supplies the post id, which the final check
 * compares with the first message stored in the conversation the search finds. The private helpers
 * keep no state: card climbs from a matched view to its list row, send fills in the recipient and
 * the message bar, and find walks the view tree for a shown view of a type.
 */
package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** From Home: a post of the feed is forwarded (its menu, on a long press) to a colleague with a note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForwardPostTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void postForwardedFromTheFeed() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The label search below runs only within this card's row, so the long-pressed "Company
        // News" belongs to the same post as the headline, not to another card.
        View card = card(waitFor(() -> withText(home.getWindow().getDecorView(), "Quarterly results are in")));
        // The long press goes to the label view itself; the sheet it produces is then looked for
        // as a dialog.
        withText(card, "Company News").performLongClick();
        AppTestRule.frames(home);
        // The lambda yields null until a latest dialog exists and is showing, so a dialog that is
        // not yet shown is not taken as the sheet.
        Dialog sheet = waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The entry is matched through its string resource rather than a literal, so the text
        // follows the app's resources.
        tap(waitFor(() -> withText(sheet.getWindow().getDecorView(), home.getString(R.string.post_menu_forward))));
        Activity screen = AppTestRule.next(home);
        // The id is read before send, because send waits for this screen to finish; the id is
        // needed at the end to tie the stored message to the post.
        String postId = screen.getIntent().getStringExtra("com.garlevio.android.voicestorm.PostId");
        send(screen, "Sam", "Sam Ortiz", "Have a look at this");

        // The query is part of the note just sent, and the first conversation returned is the one
        // checked.
        DsApiConversationSummary found = DsApiRequests.getConversations(false, 0, 20, "Have a look").result.conversations.get(0);
        // Passes only if a participant with user id 103 is in that conversation.
        assertTrue(found.participants.stream().anyMatch(p -> p.userId == 103L));
        // The first message of the fetched conversation must carry the same post id the forward
        // screen was started with.
        assertEquals(postId, DsApiRequests.getConversation(found.conversationId, null, null, null, null, null, null, null)
                .result.messages.get(0).postId);
    }

    /** Picks the recipient by name, writes the message and sends it; the screen closes. */
    private static void send(Activity screen, String typed, String name, String text) throws Exception {
        // Each step depends on the one before: the editor must exist before text is appended, and
        // a result is clicked only once the first row reads the expected full name.
        RichUserEditorView editor = waitFor(() -> screen.findViewById(R.id.rich_user_editor));
        editor.append(typed);
        RecyclerView results = screen.findViewById(R.id.select_searched_recipients);
        // Child 0 is cast to TextView, so each result row must itself be a TextView; a row with
        // another name makes the condition false.
        waitFor(() -> results.getChildCount() > 0 && ((TextView) results.getChildAt(0)).getText().toString().equals(name));
        results.getChildAt(0).performClick();
        // The message bar is reached through its fragment tag, which needs the screen to be a
        // FragmentActivity; getView is taken from the fragment once it is found.
        View bar = waitFor(() -> ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        // The first shown EditText in the bar's tree takes the note; hidden ones are passed over
        // by find.
        find(bar, EditText.class).setText(text);
        show(screen);
        find(bar, Button.class).performClick();
        // The screen finishing marks that the send went through and the screen closed.
        waitFor(screen::isFinishing);
    }

    /** The feed's row (the list's child) that holds the view. */
    private static View card(View inCard) {
        // The start view must sit inside a RecyclerView; the climb stops at the ancestor whose
        // parent is that list, i.e. the row.
        View card = inCard;
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    /**
     * Depth-first, pre-order: a view is tested before its children, and children in index order,
     * so the first shown match wins; null when none. isShown also needs every ancestor visible, so
     * views in a hidden group never match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so only
        // groups are descended into.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
