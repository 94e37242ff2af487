package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.android.voicestorm.discussions.DiscussionCommentsTest;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;
import com.garlevio.android.voicestorm.channel.ChannelsActivity;

/** Job 43: a card's share control opens the share screen (its Edit accounts opens the channel picker); sharing now to the member's default channel records the share with the typed comment and counts it. */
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
        EditText input = waitFor(() -> findEditText(screen.findViewById(R.id.share_channels_container)));
        input.setText("Proud of this team");
        show(screen);
        // the header's Edit accounts opens the channel picker
        AppTestRule.tap(AppTestRule.withText(screen.getWindow().getDecorView(), "Edit accounts"));
        Activity picker = AppTestRule.next(screen);
        assertEquals(ChannelsActivity.class, picker.getClass());
        AppTestRule.frames(picker);
        show(picker);

        chooseShareOption(screen, R.string.schedule_share_now);
        waitFor(screen::isFinishing);

        DsApiPostComment share = Executors.newSingleThreadExecutor()
                .submit(() -> DsApiRequests.getUserPostComments(user.id, 0, 10, 0).result.comments.get(0)).get();
        assertEquals("5001", share.postId);
        assertEquals("Proud of this team", share.comment);
        assertEquals(sharesBefore + 1, shareCount("5001"));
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
