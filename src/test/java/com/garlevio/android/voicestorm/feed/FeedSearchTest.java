/*
 * Starts the launcher screen with the package's launch intent, takes the intent it starts and
 * builds the home screen from it. It waits for the feed, asserts the search menu item's title,
 * then delivers a search intent to the running home screen. The test passes when the feed holds
 * the matching post and no longer shows an earlier one.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

import com.garlevio.android.voicestorm.Main;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** The home toolbar's post search (its hint says so) shows the matching post only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedSearchTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void searchShowsTheMatchingPost() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // The intent Main starts is reused to build HomeActivity, so the home screen gets whatever
        // the launcher screen put in it.
        Intent start = waitFor(() -> shadowOf(main).getNextStartedActivity());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, start).setup();
        waitForText(home.get(), "Quarterly results are in");
        assertEquals("Search posts", shadowOf(home.get()).getOptionsMenu().findItem(R.id.menu_feed_search).getTitle().toString());
        // newIntent delivers the ACTION_SEARCH intent to the existing activity rather than
        // building another one, with the query in SearchManager.QUERY.
        home.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Lisbon"));
        try {
            waitForText(home.get(), "Welcome our new team in Lisbon");
            // The matching post appearing is not enough; the wait also needs the earlier post gone
            // from the list.
            waitFor(() -> !texts(home.get().findViewById(R.id.feed_list)).contains("Quarterly results are in"));
        } finally {
            // show runs whether or not the waits above succeed.
            show(home.get());
        }
    }
}
