package com.garlevio.android.voicestorm.sharepost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.dsapi.v1.type.DsApiPostComment;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import app.ui.BundleBuilder;
import apptest.AppTestRule;

/** Job 43: sharing a post now to the member's default channel; the stand-in records the share with the typed comment and counts it. */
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
        // As FeedFragment.sharePost starts it.
        Intent intent = ActivityNavigator.shareIntent(org.robolectric.RuntimeEnvironment.getApplication(),
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", "5001").getBundle());
        AppCompatActivity screen = Robolectric.buildActivity(SharePostV8Activity.class, intent).setup().get();
        Fragment fragment = waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(SharePostV8Fragment.FRAGMENT_TAG));
        EditText input = waitFor(() -> findEditText(screen.findViewById(R.id.share_channels_container)));
        input.setText("Proud of this team");
        show(screen);

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share));
        BottomSheetFragment sheet = waitFor(() -> (BottomSheetFragment) screen.getSupportFragmentManager().findFragmentByTag(BottomSheetFragment.FRAGMENT_TAG));
        waitFor(() -> findText(sheet.getView(), screen.getString(R.string.schedule_share_now))).performClick();
        waitFor(screen::isFinishing);

        DsApiPostComment share = Executors.newSingleThreadExecutor()
                .submit(() -> DsApiRequests.getUserPostComments(user.id, 0, 10, 0).result.comments.get(0)).get();
        assertEquals("5001", share.postId);
        assertEquals("Proud of this team", share.comment);
        assertEquals(sharesBefore + 1, shareCount("5001"));
    }

    private static long shareCount(String postId) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() ->
                DsApiRequests.getPostsByIds(List.of(postId), 0, null).result.posts.get(0).statistics.shareCount).get();
    }

    private static EditText findEditText(View view) {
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

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
