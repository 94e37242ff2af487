/*
 * Adds one post bookmark through the API, then saves a second post from its card on home. It
 * follows the snackbar's action to the saved items and checks that both posts are listed there. It
 * then removes the first row and checks the removal twice: on the server, by polling the member's
 * post bookmarks until one is left, and in the list's adapter. API calls go through off so they
 * run on a separate thread.
 */
package com.garlevio.android.voicestorm.bookmark;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Saving a post on home offers its saved items; they list the member's bookmarks from the stand-in and remove one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookmarkTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /**
     * Submits the call to a new single-thread executor and blocks until it returns. An exception
     * thrown by the call comes back wrapped in ExecutionException.
     */
    private static <T> T off(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** The shown text view with exactly this text. */
    private static TextView text(View view, String text) {
        // Depth-first search. A view matches only if it is a shown TextView whose text equals the
        // given text exactly. Otherwise a ViewGroup's children are searched in order and the first
        // match wins; null means nothing matched.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void savedItemsListTheBookmarksAndRemoveOne() throws Exception {
        long me = app.signIn("alex.kim@client-site.example", "Member#2026").id;
        // Bookmarking a post through the API before launch means the saved items hold two posts
        // once the card's post is saved too.
        off(() -> DsApiRequests.addUserBookmark(me, DsApiEnums.BookmarkTypeEnum.Post, "5003", null, null, null));
        Activity home = AppTestRule.launch();
        HomeFeedTest.card(home, "Welcome our new team in Lisbon").findViewById(R.id.bookmark_post).performClick();
        // the snackbar's action opens the saved items
        TextView view = waitFor(() -> text(home.getWindow().getDecorView(), home.getString(R.string.feed_bookmark_post_view_items)));
        view.performClick();
        Activity saved = AppTestRule.next(home);
        waitForText(saved, "Welcome our new team in Lisbon");
        waitForText(saved, "Release 4.2 brings offline mode");
        show(saved);

        RecyclerView list = saved.findViewById(R.id.bookmark_list);
        list.getChildAt(0).findViewById(R.id.post_bookmark_image).performClick();
        List<?> left = waitFor(() -> {
            try {
                // Each poll asks the server again and yields the list only once exactly one post
                // bookmark is left, and null before that. A failed request stops the wait with an
                // unchecked exception.
                List<?> now = off(() -> DsApiRequests.getUserBookmarks(me, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post))).result.bookmarks;
                return now.size() == 1 ? now : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(1, left.size());
        // The removed row must also leave the list's adapter, not only the server.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
