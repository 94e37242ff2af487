package com.garlevio.android.voicestorm.bookmark;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 29: the saved items screen lists the member's bookmarks from the stand-in and removes one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookmarkTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private static <T> T off(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void savedItemsListTheBookmarksAndRemoveOne() throws Exception {
        long me = app.signIn("alex.kim@client-site.example", "Member#2026").id;
        off(() -> DsApiRequests.addUserBookmark(me, DsApiEnums.BookmarkTypeEnum.Post, "5002", null, null, null));
        off(() -> DsApiRequests.addUserBookmark(me, DsApiEnums.BookmarkTypeEnum.Post, "5003", null, null, null));

        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.Bookmark, null, null);
        Activity saved = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
        waitForText(saved, "Welcome our new team in Lisbon");
        waitForText(saved, "Release 4.2 brings offline mode");
        show(saved);

        RecyclerView list = saved.findViewById(R.id.bookmark_list);
        View first = list.getChildAt(0);
        first.findViewById(R.id.post_bookmark_image).performClick();
        List<?> left = waitFor(() -> {
            try {
                List<?> now = off(() -> DsApiRequests.getUserBookmarks(me, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post))).result.bookmarks;
                return now.size() == 1 ? now : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(1, left.size());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }
}
