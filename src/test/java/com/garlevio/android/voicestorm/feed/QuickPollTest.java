package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;

import android.app.Activity;
import android.view.View;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A vote in a feed card's quick poll is stored and the card then shows the poll's results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickPollTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void voteInTheFeedShowsTheResults() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        String poll = "Which day suits the summer party?";
        View card = HomeFeedTest.card(home, poll);
        waitFor(() -> texts(card).contains("1 vote"));
        FeedListHeaderTest.text(card, "Saturday").performClick();
        // Friday had one vote; Saturday now has Alex's (the results grow the card: a finger brings its foot into view)
        waitFor(() -> card.findViewById(R.id.quick_poll_view_result).isShown());
        View voted = HomeFeedTest.card(home, poll);
        waitFor(() -> {
            java.util.List<String> shown = texts(voted);
            return shown.contains("2 votes") && shown.contains("50%");
        });
        show(home);
    }
}
