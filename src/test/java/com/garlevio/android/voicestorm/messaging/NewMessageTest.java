/*
 * Starts a new message from Home's messages tab: the tab is tapped, the first shown floating
 * action button opens the compose screen, and send picks a recipient by name, writes the text and
 * waits for the screen to close. A conversation search for the text then checks that exactly one
 * conversation matches and that it includes a given participant. send and find work the same way
 * as in the forwarding test and keep no state.
 */
package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.withText;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** From Home: the messages tab starts a new message; a colleague picked by name gets it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewMessageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void newMessageFromTheMessagesTab() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity home = AppTestRule.launch();
        // The tab is found by its string resource, so the text comes from the app's resources.
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.navigation_tab_messages))));
        AppTestRule.frames(home);
        // find returns the first shown FloatingActionButton in the window, so a hidden one
        // elsewhere in the tree is skipped.
        View fab = waitFor(() -> find(home.getWindow().getDecorView(), com.google.android.material.floatingactionbutton.FloatingActionButton.class));
        fab.performClick();
        Activity screen = AppTestRule.next(home);
        // Only the typed prefix is entered; the result row must read the full name before it is
        // clicked.
        send(screen, "Sam", "Sam Ortiz", "Hello Sam, welcome aboard");

        List<DsApiConversationSummary> found = DsApiRequests.getConversations(false, 0, 20, "welcome aboard").result.conversations;
        // Exactly one match is required, so a second conversation containing the same text would
        // fail the test.
        assertEquals(1, found.size());
        // The single match must include a participant whose user id is 103.
        assertTrue(found.get(0).participants.stream().anyMatch(p -> p.userId == 103L));
    }

    /** Picks the recipient by name, writes the message and sends it; the screen closes. */
    private static void send(Activity screen, String typed, String name, String text) throws Exception {
        // The editor is fetched through waitFor before anything is typed into it.
        RichUserEditorView editor = waitFor(() -> screen.findViewById(R.id.rich_user_editor));
        editor.append(typed);
        RecyclerView results = screen.findViewById(R.id.select_searched_recipients);
        // The first result row must be a TextView whose whole text equals the name; a partial
        // match does not count.
        waitFor(() -> results.getChildCount() > 0 && ((TextView) results.getChildAt(0)).getText().toString().equals(name));
        results.getChildAt(0).performClick();
        // The bar is located by its fragment tag through the support fragment manager, so the
        // screen has to be a FragmentActivity.
        View bar = waitFor(() -> ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        // Text goes into the first shown EditText of the bar, and the click below to its first
        // shown Button.
        find(bar, EditText.class).setText(text);
        show(screen);
        find(bar, Button.class).performClick();
        // A finishing screen is taken as the sign that the message was sent.
        waitFor(screen::isFinishing);
    }

    /**
     * Searches depth-first from the view, returning it if it has the type and is shown, otherwise
     * the first match among its children in index order, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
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
