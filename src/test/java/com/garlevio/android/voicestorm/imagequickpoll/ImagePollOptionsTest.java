package com.garlevio.android.voicestorm.imagequickpoll;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.feed.FeedAdapter;
import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.dsapi.v1.type.DsApiAnswer;
import com.garlevio.dscore.ui.components.PollOptionView;
import com.garlevio.enterprise.iamvz.R;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** An image quick poll in the home feed: each option is a PollOptionView with its text and image; a vote shows the results; a tap on an image opens the image pager; a vote made on the post's own screen holds on the card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImagePollOptionsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void optionsShowAndTheirImagesOpen() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        FragmentActivity home = (FragmentActivity) AppTestRule.launch();
        View root = home.getWindow().getDecorView();
        AppTestRule.waitForText(home, "Quarterly results are in");
        RecyclerView feed = feed(root);
        // scrolled down a quarter screen at a time, as a finger would, until both options are in view
        PollOptionView harbour = waitFor(() -> {
            PollOptionView found = option(root, "The harbour");
            if (found == null || option(root, "The old town") == null) {
                feed.scrollBy(0, feed.getHeight() / 4);
                return null;
            }
            return found;
        });
        View image = harbour.findViewById(R.id.image_view);
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);

        // a vote: the stand-in counts it and each option shows its share (the shares grow the options: a finger scrolls the second one's foot into view)
        AppTestRule.tap(AppTestRule.withText(harbour, "The harbour"));
        waitFor(() -> option(root, "The harbour") != null && AppTestRule.texts(option(root, "The harbour")).contains("100%"));
        PollOptionView oldTown = waitFor(() -> option(root, "The old town"));
        footIntoView(feed, oldTown);
        waitFor(() -> AppTestRule.texts(oldTown).contains("0%"));
        show(home);

        option(root, "The harbour").findViewById(R.id.image_view).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ImagePagerFragment"));
    }

    @Test
    public void aVoteOnThePostScreenHoldsOnTheCard() throws Exception {
        app.signIn("sam.ortiz@client-site.example", "Member#2027");
        Activity home = AppTestRule.launch();
        // the poll card shows its question and options; a tap on the question opens the post
        View card = HomeFeedTest.card(home, "Pick the photo for the new lobby");
        AppTestRule.tap(waitFor(() -> AppTestRule.withText(card, "Which photo should hang in the lobby?")));
        Activity screen = AppTestRule.next(home);
        View post = screen.getWindow().getDecorView();
        AppTestRule.tap(AppTestRule.withText(waitFor(() -> option(post, "The old town")), "The old town"));
        waitFor(() -> AppTestRule.texts(option(post, "The old town")).contains("100%"));
        show(screen);
        screen.onBackPressed();

        // back on Home, the card's other option: the stand-in still holds Sam's one answer, the old town
        View root = home.getWindow().getDecorView();
        AppTestRule.tap(AppTestRule.withText(option(root, "The harbour"), "The harbour"));
        waitFor(() -> option(root, "The old town").isSelected());
        show(home);
        List<DsApiAnswer> answers = DsApiRequests.getSurveyWithAnswers(401L, true, null).result.answers;
        assertEquals(1, answers.size());
        assertEquals(40112L, answers.get(0).optionId);
    }

    /** A finger scrolls the feed until the option's foot is in view. */
    private static void footIntoView(RecyclerView feed, View option) {
        int[] at = new int[2];
        int[] list = new int[2];
        option.getLocationInWindow(at);
        feed.getLocationInWindow(list);
        feed.scrollBy(0, Math.max(0, at[1] + option.getHeight() - list[1] - feed.getHeight()));
    }

    private static PollOptionView option(View view, String text) {
        if (view instanceof PollOptionView && view.isShown() && AppTestRule.texts(view).contains(text)) {
            return (PollOptionView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PollOptionView found = option(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RecyclerView feed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FeedAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
