/*
 * Checks the bookmark button of a feed card. The test finds the card, confirms the button is
 * visible and described, and reads the card's DsApiPost from the tag two levels up. It taps the
 * button and polls the server until the post is bookmarked. Then it checks the member's single
 * post bookmark and that the first-time popup says "Post saved".
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.garlevio.android.voicestorm.customviews.PopupDialogFragment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** The card's bookmark button saves the post in the stand-in; the first time, a popup says where saved posts are. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedBookmarkTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void bookmarkFromTheCardIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        View bookmark = HomeFeedTest.card(home, "Welcome our new team in Lisbon").findViewById(R.id.bookmark_post);
        // isShown alone would pass a zero-width view, so width and a description for accessibility
        // are also required.
        assertTrue(bookmark.isShown() && bookmark.getWidth() > 0 && bookmark.getContentDescription().length() > 0);
        // The post comes from the tag on the button's grandparent, so this depends on the button's
        // nesting in the card layout.
        DsApiPost shown = (DsApiPost) ((View) bookmark.getParent().getParent()).getTag();
        bookmark.performClick();
        // Polls the post by id until the server reports it as bookmarked by the member.
        waitFor(() -> DsApiRequests.getPostsByIds(Collections.singletonList(shown.postId), 465, null).result.posts.get(0).isBookmarkedByUser);
        // Exactly one post bookmark shows that the tap stored one, and no duplicate.
        assertEquals(1, DsApiRequests.getUserBookmarks(102, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post)).result.bookmarks.size());
        // The popup is found by PopupDialogFragment's tag; waitFor retries until that fragment is
        // added.
        DialogFragment popup = waitFor(() -> (DialogFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(PopupDialogFragment.fragmentTag));
        // Frames are drawn first, so the popup is laid out before its window is captured and read.
        AppTestRule.frames(home);
        AppTestRule.show(popup.getDialog().getWindow().getDecorView(), "PostSavedPopup");
        assertTrue(texts(popup.getDialog().getWindow().getDecorView()).contains("Post saved"));
    }
}
