/*
 * Opens the post menu from a feed card's overflow button after checking the button is shown, sized
 * and has a content description. It then picks Report in the bottom sheet and inspects what the
 * app starts. That intent is a chooser whose EXTRA_INTENT holds the mail. The mail's recipients
 * and body must name the reporter and the post id.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.customviews.BottomSheetFragment;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The card's ⋯ button opens the post menu; Report writes a mail to the community's report address about the post. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PostMenuTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void reportFromThePostMenuWritesTheReportMail() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View menu = HomeFeedTest.card(home, "Welcome our new team in Lisbon").findViewById(R.id.menu_post);
        assertTrue(menu.isShown() && menu.getWidth() > 0 && menu.getContentDescription().length() > 0);
        menu.performClick();
        // The sheet is found by its fragment tag, and the wait polls until the fragment manager
        // has added it after the click.
        DialogFragment sheet = waitFor(() -> (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(BottomSheetFragment.FRAGMENT_TAG));
        AppTestRule.frames(home);
        // The sheet is a dialog with its own window, so its views are searched from that window's
        // decor view, not the activity's.
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        // FeedListHeaderTest.text matches the whole label exactly and only among shown views.
        FeedListHeaderTest.text(sheetView, home.getString(R.string.post_menu_report)).performClick();

        Intent chooser = waitFor(() -> shadowOf(home).getNextStartedActivity());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"moderation@client-site.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the assertion message, so a failure prints its full text.
        assertTrue(body, body.startsWith("Reported by: Alex Kim (alex.kim@client-site.example)"));
        assertTrue(body, body.contains("Post ID: 5002"));
    }
}
