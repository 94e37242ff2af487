package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;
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

import app.net.DsApiRequests;
import apptest.AppTestRule;

/** Job 28: saving a post with its feed card's bookmark button is stored by the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedBookmarkTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void bookmarkFromTheCardIsStored() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        Intent start = waitFor(() -> shadowOf(main).getNextStartedActivity());
        Activity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        RecyclerView list = home.findViewById(R.id.feed_list);
        View card = waitFor(() -> list.getChildCount() > 1 ? list.getChildAt(1) : null);
        DsApiPost shown = (DsApiPost) card.findViewById(R.id.post_view).getTag();
        card.findViewById(R.id.bookmark_post).performClick();
        waitFor(() -> DsApiRequests.getPostsByIds(Collections.singletonList(shown.postId), 465, null).result.posts.get(0).isBookmarkedByUser);
        assertEquals(1, DsApiRequests.getUserBookmarks(102, Collections.singletonList(DsApiEnums.BookmarkTypeEnum.Post)).result.bookmarks.size());
    }
}
