/*
 * Opens a poll post from home by tapping its card's quick-poll area. The post screen must show the
 * one earlier vote; the test then votes for "Friday" and waits until the results show 100% and two
 * votes. `HomeFeedTest.card` finds the card by its title text.
 */
package com.garlevio.android.voicestorm.viewpost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** In the post screen: a poll post opened from home takes a vote and then shows its results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostPollTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void voteInThePostScreenShowsTheResults() throws Exception {
        // The vote is cast as this member, so the account decides which vote is added.
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The quick-poll part of the card is clicked, not the title, which is what leads to the
        // post screen.
        HomeFeedTest.card(home, "Which day suits the summer party?").findViewById(R.id.post_quick_poll).performClick();
        Activity screen = AppTestRule.next(home);
        // "1 vote" is awaited before voting, so the count is known before the click.
        waitForText(screen, "1 vote");
        // The option's text view is clicked directly; `withText` must find it at once, since the
        // poll's options were awaited via "1 vote".
        withText(screen.getWindow().getDecorView(), "Friday").performClick();
        // Friday had Morgan's vote and now Alex's too
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("100%") && texts(screen.getWindow().getDecorView()).contains("2 votes"));
        // The snapshot is taken only after the results show, so it captures the results and not
        // the voting view.
        show(screen);
    }
}
