/*
 * Signs in, launches home and waits for the showcase heading and two posts. It then finds a card
 * with a picture and checks the picture is shown with a nonzero size. card() is shared with other
 * feed tests. It searches the adapter for a title, scrolling to the last row so further pages load
 * until the title is found. It then scrolls that row in, waits for its view holder and nudges the
 * list so the card's foot shows.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The home screen the launcher starts shows the showcase and the default category's posts, pictures too. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The feed card of the post with this title, scrolled into view (later pages load as the list scrolls). */
    public static View card(Activity screen, String title) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.feed_list);
        FeedAdapter adapter = (FeedAdapter) list.getAdapter();
        // Positions whose getPost throws IndexOutOfBoundsException are skipped. Returning null
        // after scrolling to the last row makes the wait try again once more rows may have loaded.
        int position = waitFor(() -> {
            for (int p = 0; p < adapter.getItemCount(); p++) {
                try {
                    if (title.equals(adapter.getPost(p).title)) {
                        return p;
                    }
                } catch (IndexOutOfBoundsException headerRow) {
                    // the rows above the posts
                }
            }
            list.scrollToPosition(adapter.getItemCount() - 1);
            return null;
        });
        // The adapter position is known before any view exists; the holder stays null until the
        // list lays out that row, so it is polled.
        list.scrollToPosition(position);
        View card = waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
        AppTestRule.frames(screen);
        // a finger scrolls on until the card's foot shows too, as long as its top stays in view
        int below = card.getBottom() - list.getHeight();
        if (below > 0 && card.getTop() > 0) {
            list.scrollBy(0, Math.min(below, card.getTop()));
            AppTestRule.frames(screen);
        }
        return card;
    }

    @Test
    public void homeShowsTheShowcaseAndThePostsOfTheDefaultCategory() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity screen = AppTestRule.launch();
        waitForText(screen, "Company News");
        waitForText(screen, "This week: town hall on Friday at 10:00");
        waitForText(screen, "Quarterly results are in");
        show(screen);

        View image = card(screen, "Our new Berlin office opens its doors").findViewById(R.id.view_media_image);
        show(screen);
        assertTrue(image.isShown());
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
    }
}
