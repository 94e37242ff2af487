/*
 * Opens Home's messages tab and then the conversation whose row shows its last message. It sends a
 * reply through the message bar fragment's text field and button, and waits for a message row with
 * the author and the reply. It then fetches the conversation through the API request and checks
 * that the newest message has the reply text and the signed-in member's user id. The row and find
 * helpers walk the view tree depth-first and return the first match or null, so waitFor can poll
 * them.
 */
package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** From Home's messages tab a conversation opens and shows its messages; a reply typed in the message bar is stored and shown in a message row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationReplyTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void replyIsStoredAndShown() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), "Messages")));
        // the conversation's row, which reads its last message under the other member's name
        tap(waitFor(() -> {
            ArrayList<View> rows = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case; an empty
            // list returns null, so waitFor keeps polling.
            home.getWindow().getDecorView().findViewsWithText(rows, "Sure, I will post them this afternoon.", View.FIND_VIEWS_WITH_TEXT);
            return rows.isEmpty() ? null : rows.get(0);
        }));
        // The activity the home screen started when the row was tapped.
        ConversationMessageListActivity screen = (ConversationMessageListActivity) AppTestRule.next(home);
        waitForText(screen, "Sure, I will post them this afternoon.");

        // The bar fragment is found by its tag; its view holds the text field and the button.
        View bar = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        find(bar, EditText.class).setText("See you at noon");
        find(bar, Button.class).performClick();
        waitFor(() -> row(screen.getWindow().getDecorView(), "Alex Kim", "See you at noon"));
        show(screen);

        // Page 0 with 20 items; the test takes index 0 as the newest message.
        DsApiConversationMessage newest = DsApiRequests.getConversation("c-301", 0, 20, null, null, null, null, null).result.messages.get(0);
        assertEquals("See you at noon", newest.messageText);
        // The same id the session holds after this member signs in through the web sign-in test,
        // so the stored reply belongs to the sender.
        assertEquals(102L, newest.userId);
    }

    /** The message row (a MessageView) that shows the author and the text. */
    private static MessageView row(View view, String author, String text) {
        // List.contains compares whole strings, so author and text must each equal one of the
        // row's texts exactly, unlike a substring search.
        if (view instanceof MessageView) {
            List<String> texts = AppTestRule.texts(view);
            return texts.contains(author) && texts.contains(text) ? (MessageView) view : null;
        }
        // The instanceof test in the condition makes the loop skip views that have no children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MessageView found = row(((ViewGroup) view).getChildAt(i), author, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the match is the first in depth-first
        // pre-order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
