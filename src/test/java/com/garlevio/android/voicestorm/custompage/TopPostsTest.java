/*
 * Opens the same quick-link page and finds its top-posts module. Clicking the module's second
 * container child must open the full post screen. The module's action button must then open a feed
 * list that carries the "Views" trending type and shows a post.
 */
package com.garlevio.android.voicestorm.custompage;

import static apptest.AppTestRule.find;
import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlevio.android.voicestorm.customviews.CustomPageTopPostModuleView;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** A custom page's top post row opens the post, and the list's title opens its feed list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopPostsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void topPostRowOpensThePostAndTheTitleItsList() throws Exception {
        Activity screen = app.openLink("Welcome guide");
        CustomPageTopPostModuleView top = waitFor(() -> find(screen.getWindow().getDecorView(), CustomPageTopPostModuleView.class, null));
        // Child 0 of the container is skipped, so the first post row is index 1; the wait lasts
        // until at least two children exist.
        View row = waitFor(() -> top.getBinding().container.getChildCount() > 1 ? top.getBinding().container.getChildAt(1) : null);
        row.performClick();
        Activity post = AppTestRule.next(screen);
        // The class is compared by its name string rather than by a class literal.
        assertEquals("com.garlevio.android.voicestorm.viewpost.ViewPostFullActivity", post.getClass().getName());

        // The click comes from the same module on the custom page, so next(screen) again returns
        // the activity this click starts.
        top.getBinding().actionButton.performClick();
        Activity list = AppTestRule.next(screen);
        // The list learns which ranking to show from this string extra, which must be "Views".
        assertEquals("Views", list.getIntent().getStringExtra("com.garlevio.android.voicestorm.TrendingType"));
        waitForText(list, "Quarterly results are in");
        show(list);
    }
}
