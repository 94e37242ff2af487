/*
 * Taps Like in the reactions view of post 5005's card on home and expects this to start the share
 * screen with a shown comment input in its channel list. It then taps the toolbar share item
 * directly. Success is judged only from the finished screen's result: RESULT_OK and an intent
 * carrying BUNDLE_SHARE_SUCCESS_MESSAGE.
 */
package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A Facebook post's Like reaction on its card opens the share screen with the member's Facebook channel; sharing sends the reaction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareReactionTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void likeReactionIsSent() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View reactions = DiscussionCommentsTest.card(home, "5005").findViewById(R.id.social_reactions_view);
        show(home);
        ((View) waitFor(() -> DiscussionCommentsTest.find(reactions, "Like", false))).performClick();
        AppCompatActivity screen = (AppCompatActivity) AppTestRule.next(home);
        // findEditText returns null until a shown EditText exists in the channels container, so
        // this waits for a channel row to be filled in.
        waitFor(() -> SharePostTest.findEditText(screen.findViewById(R.id.share_channels_container)));
        show(screen);

        // The share item is clicked and no option sheet is answered, yet the screen is still
        // expected to finish.
        screen.findViewById(R.id.menu_share).performClick();
        waitFor(screen::isFinishing);
        // The result code and intent are read from Robolectric's shadow, which keeps what the
        // activity set before finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("BUNDLE_SHARE_SUCCESS_MESSAGE"));
    }
}
