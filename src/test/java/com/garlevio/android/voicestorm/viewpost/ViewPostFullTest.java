package com.garlevio.android.voicestorm.viewpost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlevio.android.voicestorm.feed.HomeFeedTest;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import apptest.AppTestRule;

/** Job 23: a home feed card opens the post screen with the post's title and body. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewPostFullTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** Home's card of the post, tapped: the post screen the feed opens. */
    private Activity open(String title) throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Activity home = AppTestRule.launch();
        HomeFeedTest.card(home, title).findViewById(R.id.post_title).performClick();
        return AppTestRule.next(home);
    }

    /** The HTML body the post screen loaded into its web view. */
    private static String body(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.post_web_content_container);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsThePostsTitleAndBody() throws Exception {
        Activity screen = open("Welcome our new team in Lisbon");
        waitForText(screen, "Welcome our new team in Lisbon");
        assertTrue(waitFor(() -> body(screen).contains("Twelve colleagues joined the Lisbon office this month.")));
        show(screen);
    }
}
