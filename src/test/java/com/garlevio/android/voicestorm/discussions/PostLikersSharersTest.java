package com.garlevio.android.voicestorm.discussions;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.enterprise.iamvz.R;

import java.util.List;

import app.net.DsApiRequests;

import apptest.AppTestRule;

/** A card's share count opens the post's sharers; its likes tab lists all who like the post (the member, who just liked it on the card, among them), as many as it counts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostLikersSharersTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void sharersAndLikersAreListed() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        android.app.Activity home = AppTestRule.launch();
        View card = DiscussionCommentsTest.card(home, "5001");
        card.findViewById(R.id.discussion_view_like_check_box).performClick();
        waitFor(() -> DsApiRequests.getPostsByIds(List.of("5001"), 0, null).result.posts.get(0).isLikedByUser);
        card.findViewById(R.id.share_count_text).performClick();
        AppCompatActivity screen = (AppCompatActivity) AppTestRule.next(home);
        shows(screen, DiscussionsShareFragment.class, "Morgan Lee", "Sam Ortiz");

        // the count with Alex's like, and as many likers
        View likesTab = (View) waitFor(() -> DiscussionCommentsTest.find(screen.getWindow().getDecorView(), "4 likes", false)).getParent();
        likesTab.performClick();
        shows(screen, ViewDiscussionsLikeFragment.class, "Morgan Lee", "Sam Ortiz", "Jordan Park", "Alex Kim");
        show(screen);
    }

    /** Waits, frames drawn meanwhile (the pager slides, lists lay out), until the tab shows the names. */
    private static void shows(AppCompatActivity screen, Class<? extends Fragment> tab, String... names) throws InterruptedException {
        waitFor(() -> {
            AppTestRule.frames(screen);
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                String shown = fragment.getView() == null ? "" : String.join("|", texts(fragment.getView()));
                if (tab.isInstance(fragment) && java.util.Arrays.stream(names).allMatch(shown::contains)) {
                    return true;
                }
            }
            return false;
        });
    }
}
