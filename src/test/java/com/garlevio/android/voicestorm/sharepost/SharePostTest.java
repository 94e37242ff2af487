package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.customviews.TwitterCharProgressView;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.android.voicestorm.shares.MySharesTest;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** A card's share control (or My shares' Share again) opens the share screen; sharing now to the member's default channel and a second one picked in the channel editor records each share with its typed comment and counts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SharePostTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void shareNowRecordsTheShareWithTheComment() throws Exception {
        DsApiUser user = app.signIn("alex.kim@client-site.example", "Member#2026");
        long sharesBefore = shareCount("5001");
        AppCompatActivity screen = openShare(AppTestRule.launch(), "5001");
        ViewGroup rows = screen.findViewById(R.id.share_channels_container);
        waitFor(() -> findEditText(rows));

        List<EditText> inputs = addTwitter(screen, rows);
        // a Twitter comment over its 280 characters: the row's bar is full and the Share action is off
        inputs.get(0).setText("Record quarter ".repeat(20));
        AppTestRule.frames(screen);
        TwitterCharProgressView counter = AppTestRule.find((View) inputs.get(0).getParent().getParent(), TwitterCharProgressView.class, null);
        assertFalse(counter.isIndeterminate());
        assertEquals(counter.getMax(), counter.getProgress());
        assertFalse(screen.findViewById(R.id.menu_share).isEnabled());
        // its icon shows the state: the menu's own colour while off, the accent once on
        assertNull(shareIcon(screen).getColorFilter());
        show(screen);
        inputs.get(0).setText("Record quarter");
        inputs.get(1).setText("Proud of this team");
        waitFor(() -> screen.findViewById(R.id.menu_share).isEnabled());
        assertNotNull(shareIcon(screen).getColorFilter());

        List<DsApiPostComment> shares = shareNow(screen, user);
        assertEquals(List.of("5001", "5001"), List.of(shares.get(0).postId, shares.get(1).postId));
        assertEquals(Set.of("Proud of this team", "Record quarter"), Set.of(shares.get(0).comment, shares.get(1).comment));
        assertEquals(sharesBefore + 2, shareCount("5001"));
    }

    @Test
    public void shareAgainFromMySharesGoesToTwoChannels() throws Exception {
        DsApiUser user = app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity shares = MySharesTest.openFromDrawer(AppTestRule.launch(), "My shares");
        // the post's card in the list, its Share again
        View card = waitFor(() -> DiscussionCommentsTest.find(shares.getWindow().getDecorView(), "Our new sustainability report", false));
        while (!(card instanceof CardView)) {
            card = (View) card.getParent();
        }
        tap(AppTestRule.find(card, CheckBox.class, shares.getString(R.string.post_share_again)));
        AppCompatActivity screen = (AppCompatActivity) AppTestRule.next(shares);
        waitFor(() -> screen.findViewById(R.id.menu_share));
        ViewGroup rows = screen.findViewById(R.id.share_channels_container);
        waitFor(() -> findEditText(rows));
        List<EditText> inputs = addTwitter(screen, rows);
        inputs.get(0).setText("Less emissions");
        inputs.get(1).setText("Read the report");

        List<DsApiPostComment> sent = shareNow(screen, user);
        assertEquals(List.of("5005", "5005"), List.of(sent.get(0).postId, sent.get(1).postId));
        assertEquals(Set.of("Less emissions", "Read the report"), Set.of(sent.get(0).comment, sent.get(1).comment));
    }

    private static android.graphics.drawable.Drawable shareIcon(AppCompatActivity screen) {
        return ((com.garlevio.android.voicestorm.activity.HelperActivity) screen).getToolbar().getMenu().findItem(R.id.menu_share).getIcon();
    }

    /** Share now, once the screen has closed: the member's shares as the stand-in holds them, latest first. */
    private static List<DsApiPostComment> shareNow(AppCompatActivity screen, DsApiUser user) throws Exception {
        chooseShareOption(screen, R.string.schedule_share_now);
        waitFor(screen::isFinishing);
        return Executors.newSingleThreadExecutor()
                .submit(() -> DsApiRequests.getUserPostComments(user.id, 0, 10, 0).result.comments).get();
    }

    /** Twitter as a second channel: its row opens the channel editor, where it is checked and Done hands it back; the comment inputs, the Twitter row's first, then the default channel's. */
    private static List<EditText> addTwitter(AppCompatActivity screen, ViewGroup rows) throws Exception {
        tap(withText(rows, "Twitter"));
        Activity channels = AppTestRule.next(screen);
        tap(waitFor(() -> withText(channels.getWindow().getDecorView(), "Twitter")));
        show(channels);
        tap(withText(channels.getWindow().getDecorView(), channels.getString(R.string.done)));
        shadowOf(screen).receiveResult(channels.getIntent(), shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        return waitFor(() -> {
            List<EditText> found = new ArrayList<>();
            for (int i = 0; i < rows.getChildCount(); i++) {
                EditText input = findEditText(rows.getChildAt(i));
                if (input != null) {
                    found.add(input);
                }
            }
            return found.size() == 2 ? found : null;
        });
    }

    /** Home's card of the post: its share control opens the share screen, which is built and returned. */
    static AppCompatActivity openShare(Activity home, String postId) throws Exception {
        DiscussionCommentsTest.card(home, postId).findViewById(R.id.discussion_view_share_check_box).performClick();
        AppCompatActivity screen = (AppCompatActivity) AppTestRule.next(home);
        waitFor(() -> screen.findViewById(R.id.menu_share));
        return screen;
    }

    /** The toolbar's share item, then this option of the sheet it opens. */
    static void chooseShareOption(AppCompatActivity screen, int option) throws InterruptedException {
        screen.findViewById(R.id.menu_share).performClick();
        BottomSheetFragment sheet = waitFor(() -> (BottomSheetFragment) screen.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.FRAGMENT_TAG));
        waitFor(() -> DiscussionCommentsTest.find(sheet.getView(), screen.getString(option), true)).performClick();
    }

    private static long shareCount(String postId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                DsApiRequests.getPostsByIds(List.of(postId), 0, null).result.posts.get(0).statistics.shareCount).get();
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
