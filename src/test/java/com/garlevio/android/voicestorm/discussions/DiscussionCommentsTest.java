package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.enterprise.iamvz.R;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** A post's discussion shows its comments; a comment written in the comment bar is stored and shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscussionCommentsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void showsCommentsAndAddsOne() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        // The member's theme colour, which the screens tint with (nothing in the tree sets it at sign-in yet).
        VoiceStormApp.appContext.setThemeColor(0xFF1E6FB8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewDiscussionsActivity.class)
                .putExtra("com.garlevio.android.voicestorm.PostId", "5001");
        ViewDiscussionsActivity screen = Robolectric.buildActivity(ViewDiscussionsActivity.class, intent).setup().get();
        waitForText(screen, "Great news for the whole team!");
        waitForText(screen, "Congratulations to sales in the south region.");

        EditText editor = waitFor(() -> screen.findViewById(R.id.text_editor));
        editor.setText("Well done, everyone");
        screen.findViewById(R.id.submit_button).performClick();
        // shown as a row of the list, not only in the editor
        waitForText(screen, "Alex Kim Well done, everyone");
        show(screen);

        DsApiDiscussionComment newest = DsApiRequests.getComments("5001", null, null, null, 10).result.comments.get(0);
        assertEquals("Well done, everyone", newest.commentText);
        assertEquals(102L, newest.creatorInfo.userId);
    }
}
