/*
 * Checks the home toolbar's category spinner. The test waits for a post of the first category,
 * picks "Product Updates" and waits until the feed list shows that category's post in place of the
 * old one. It then switches to the Messages tab and back to News, and picks "Company News" again.
 * This shows that the spinner still holds the categories and still drives the feed after the tab
 * switch.
 */
package com.garlevio.android.voicestorm.feed;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.tap;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static apptest.AppTestRule.withText;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.garlevio.dsapi.v1.type.DsApiCategory;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** Choosing another category in the home toolbar's spinner shows that category's posts, also after a tab switch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedCategoryTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void spinnerSwitchesTheFeedToAnotherCategory() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        // The first category's post must be shown before switching, or the checks below could pass
        // on an empty feed.
        waitForText(home, "Quarterly results are in");
        choose(home, "Product Updates");
        waitForText(home, "Release 4.2 brings offline mode");
        // Only the feed list's texts are read, so titles elsewhere on the screen cannot keep the
        // check from passing.
        waitFor(() -> !texts(home.findViewById(R.id.feed_list)).contains("Quarterly results are in"));

        // News, Messages, then News again: the spinner still holds the categories
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.navigation_tab_messages))));
        tap(waitFor(() -> withText(home.getWindow().getDecorView(), home.getString(R.string.navigation_tab_feed))));
        // Back on the News tab, the spinner must be shown again before it is used.
        waitFor(() -> ((View) home.findViewById(R.id.toolbar_spinner)).isShown());
        choose(home, "Company News");
        waitForText(home, "Quarterly results are in");
        waitFor(() -> !texts(home.findViewById(R.id.feed_list)).contains("Release 4.2 brings offline mode"));
        show(home);
    }

    /** Picks the category in the toolbar's spinner. */
    private static void choose(Activity home, String name) {
        Spinner spinner = home.findViewById(R.id.toolbar_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i) instanceof DsApiCategory
                    && name.equals(((DsApiCategory) spinner.getItemAtPosition(i)).name)) {
                spinner.setSelection(i);
            }
        }
    }
}
