package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.started;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.enterprise.iamvz.R;

import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** "More ways to share" on the share screen lists the other ways; Email shortens the post's link and hands it to an e-mail app, More to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareMoreTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** Email and More start the system's chooser. */
    private static final Predicate<Intent> CHOOSER = started -> Intent.ACTION_CHOOSER.equals(started.getAction());

    @Test
    public void emailAndMoreShareTheShortLink() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        AppCompatActivity screen = SharePostTest.openShare(AppTestRule.launch(), "5001");
        waitFor(() -> screen.findViewById(R.id.share_bottom_container).isShown());
        screen.findViewById(R.id.share_bottom_container).performClick();
        // started from the application (a new task), not from the share screen
        Intent start = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity more = Robolectric.buildActivity(Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        show(more);

        View email = waitFor(() -> DiscussionCommentsTest.find(more.getWindow().getDecorView(), more.getString(R.string.share_email), true));
        ((View) email.getParent()).performClick();
        Intent mail = started(more, CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String body = String.valueOf(mail.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(body, body.contains(app.server.url() + "/s/"));

        // More: the system share sheet with the post's text and its short link
        View sheet = DiscussionCommentsTest.find(more.getWindow().getDecorView(), more.getString(R.string.share_more), true);
        ((View) sheet.getParent()).performClick();
        Intent send = started(more, CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Revenue grew in every region this quarter.\n" + app.server.url() + "/s/"));
    }
}
