/*
 * Opens a conversation from Home's messages tab and sends a reply with a post attached. The attach
 * button opens the post-search fragment, a term is typed, and the main looper is advanced a second
 * before the matching result is tapped, which puts the post into the message bar. After sending,
 * the test checks that the new row shows author, text and post title. It then reads the
 * conversation through the API request to confirm the newest message carries the post's id. The
 * recursive helpers walk the view tree depth-first and return the first match or null, so waitFor
 * can poll them.
 */
package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.android.voicestorm.search.SearchPostFragment;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/**
 * From Home's messages tab a conversation opens; the message bar's attach button finds a post, which
 * is sent with the reply and shown in the message row with its author.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationAttachPostTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void attachedPostIsSentAndShown() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The matched text view may not take clicks itself, so the tap goes to its nearest
        // clickable ancestor.
        clickable(waitFor(() -> withText(home.getWindow().getDecorView(), "Messages"))).performClick();
        clickable(waitFor(() -> withText(home.getWindow().getDecorView(), "Sure, I will post them this afternoon."))).performClick();
        ConversationMessageListActivity screen = (ConversationMessageListActivity) AppTestRule.next(home);
        View root = screen.getWindow().getDecorView();
        // the conversation's rows, each with its author
        waitFor(() -> row(root, "Morgan Lee", "Can you share the Lisbon photos in the feed?"));

        // described also requires a click listener, so only the working button matches and not a
        // decorative view with the same description.
        View attach = waitFor(() -> described(root, "Attach"));
        // A zero size would mean the button was never laid out and a user could not reach it.
        assertTrue(attach.getWidth() > 0 && attach.getHeight() > 0);
        attach.performClick();
        View search = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(SearchPostFragment.FRAGMENT_TAG)).getView();
        find(search, EditText.class).setText("Lisbon");
        // Lets work the search posts with a delay after typing run before the result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View result = waitFor(() -> withText(search, "Welcome our new team in Lisbon"));
        show(screen);
        clickable(result).performClick();

        View bar = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        waitFor(() -> withText(bar, "Welcome our new team in Lisbon"));
        find(bar, EditText.class).setText("Here they are");
        // find returns the first Button in depth-first order, which the test takes as the send
        // button.
        find(bar, Button.class).performClick();
        MessageView sent = waitFor(() -> row(root, "Alex Kim", "Here they are"));
        assertTrue(AppTestRule.texts(sent).contains("Welcome our new team in Lisbon"));
        show(screen);

        // Page 0 with 20 items; the test takes index 0 as the newest message.
        DsApiConversationMessage newest = DsApiRequests.getConversation("c-301", 0, 20, null, null, null, null, null).result.messages.get(0);
        assertEquals("5002", newest.postId);
    }

    /** The message row (a MessageView) that shows the author and the text. */
    private static MessageView row(View view, String author, String text) {
        // A MessageView ends the search on its branch: its own texts decide, and on null the loop
        // above moves on to its siblings.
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

    private static View withText(View view, String text) {
        // Matches by substring and only on shown views, so text under a hidden ancestor is
        // skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View described(View view, String description) {
        // String.valueOf turns a missing description into "null", so a view without one never
        // matches.
        if (view.isShown() && view.hasOnClickListeners() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view a tap on this one reaches: itself or the nearest parent that takes clicks. */
    private static View clickable(View view) {
        // Stops at the top of the tree when nothing clickable is found and returns that top view.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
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
