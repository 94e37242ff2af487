/*
 * Two tests cover the conversation list. One signs in as a manager, opens the messages tab and
 * waits for the last messages of two conversations. The other calls the list view model's
 * participant summary directly with five participants, one of them the signed-in user. Its
 * expected text shows the rule: the user's own entry is left out, the first two others are named
 * and the rest are counted.
 */
package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.SpanBuilder;
import app.net.SessionManager;
import apptest.AppTestRule;
import com.garlevio.dsapi.v1.type.DsApiConversationParticipant;

/** The home screen's messages tab lists the member's conversations with their last message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationListTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void listsConversations() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        Activity screen = AppTestRule.launch();
        // tap acts on the view found by text in the window's whole tree.
        tap(waitFor(() -> withText(screen.getWindow().getDecorView(), "Messages")));
        waitForText(screen, "Sure, I will post them this afternoon.");
        waitForText(screen, "Please review the trade fair booth plan.");
        show(screen);
    }

    @Test
    public void summaryCountsOnlyTheOthers() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        // Read after signIn, so the session holds this member's id; the other participants get
        // me+1 to me+4, so none of them equals it.
        long me = SessionManager.getInstance().getUserId();
        CharSequence text = ConversationListViewModel.appendParticipantNamesSummary(RuntimeEnvironment.getApplication(), new SpanBuilder(), Arrays.asList(
                new DsApiConversationParticipant(me + 1, "Ann", true), new DsApiConversationParticipant(me + 2, "Ben", true),
                new DsApiConversationParticipant(me + 3, "Cy", true), new DsApiConversationParticipant(me, "Me", true),
                new DsApiConversationParticipant(me + 4, "Dee", true))).build();
        // Five entries minus the user leave four others; the first two are named and 4 - 2 = 2
        // gives "+2". The user is fourth in the list, so the check shows the skip works in the
        // middle as well.
        assertEquals("Ann, Ben, +2", text.toString());
    }
}
