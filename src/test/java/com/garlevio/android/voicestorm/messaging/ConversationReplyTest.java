package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.customviews.MessageView;
import com.garlevio.dsapi.v1.type.DsApiConversationMessage;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Opening a conversation shows its messages; a reply typed in the message bar is stored and shown in a message row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConversationReplyTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void replyIsStoredAndShown() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // The member's theme colour, which the screens tint with (nothing in the tree sets it at sign-in yet).
        VoiceStormApp.appContext.setThemeColor(0xFF1E6FB8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationMessageListActivity.class)
                .putExtra("com.garlevio.android.voicestorm.Title", "Morgan Lee")
                .putExtra("com.garlevio.android.voicestorm.ConversationId", "c-301")
                .putExtra("com.garlevio.android.voicestorm.ConversationType", "MemberToMember");
        ConversationMessageListActivity screen = Robolectric.buildActivity(ConversationMessageListActivity.class, intent).setup().get();
        waitForText(screen, "Sure, I will post them this afternoon.");

        View bar = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        find(bar, EditText.class).setText("See you at noon");
        find(bar, Button.class).performClick();
        waitFor(() -> row(screen.getWindow().getDecorView(), "Alex Kim", "See you at noon"));
        show(screen);

        DsApiConversationMessage newest = DsApiRequests.getConversation("c-301", 0, 20, null, null, null, null, null).result.messages.get(0);
        assertEquals("See you at noon", newest.messageText);
        assertEquals(102L, newest.userId);
    }

    /** The message row (a MessageView) that shows the author and the text. */
    private static MessageView row(View view, String author, String text) {
        if (view instanceof MessageView) {
            List<String> texts = AppTestRule.texts(view);
            return texts.contains(author) && texts.contains(text) ? (MessageView) view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MessageView found = row(((ViewGroup) view).getChildAt(i), author, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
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
