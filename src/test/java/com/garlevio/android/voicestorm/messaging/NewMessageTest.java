package com.garlevio.android.voicestorm.messaging;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.customviews.RichUserEditorView;
import com.garlevio.dsapi.v1.type.DsApiConversationSummary;
import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** A manager picks a member by name, writes a message and sends it: the stand-in stores the new conversation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewMessageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void newMessageIsStored() throws Exception {
        app.signIn("morgan.lee@client-site.example", "Manager#2026");
        NewMessageActivity screen = Robolectric.buildActivity(NewMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewMessageActivity.class)).setup().get();
        RichUserEditorView editor = waitFor(() -> screen.findViewById(R.id.rich_user_editor));
        editor.append("Sam");
        RecyclerView results = screen.findViewById(R.id.select_searched_recipients);
        waitFor(() -> results.getChildCount() > 0 && ((TextView) results.getChildAt(0)).getText().toString().equals("Sam Ortiz"));
        results.getChildAt(0).performClick();

        View bar = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(MessageBarFragment.CLASS_TAG)).getView();
        find(bar, EditText.class).setText("Hello Sam, welcome aboard");
        show(screen);
        find(bar, Button.class).performClick();
        waitFor(() -> screen.isFinishing());

        List<DsApiConversationSummary> found = DsApiRequests.getConversations(false, 0, 20, "welcome aboard").result.conversations;
        assertEquals(1, found.size());
        assertTrue(found.get(0).participants.stream().anyMatch(p -> p.userId == 103L));
        assertEquals("Hello Sam, welcome aboard", found.get(0).lastMessage.messageTextPreview);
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
