package com.garlevio.android.voicestorm.custompage;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.texts;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.enterprise.iamvz.R;

import app.ui.BundleBuilder;
import apptest.AppTestRule;

/** A custom page opened as a quick link does: its cards, top posts and script form (job 33); its carousel opens a feed list (job 21). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomPageTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    private CustomPageActivity open(String pageId, String name) {
        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.CustomPage,
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.CustomPageId", pageId)
                        .putString("com.garlevio.android.voicestorm.CustomPageName", name).getBundle(), null);
        return Robolectric.buildActivity(CustomPageActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsModulesAndRunsItsScript() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        CustomPageActivity screen = open("welcome", "Welcome");
        waitForText(screen, "Your first week checklist");
        waitForText(screen, "How was your first week?");
        waitForText(screen, "Quarterly results are in");

        View root = screen.getWindow().getDecorView();
        find(root, EditText.class, null).setText("Great buddy program");
        find(root, Button.class, "Send").performClick();
        waitForText(screen, "Thanks for your feedback, Alex.");
        show(screen);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("1 comment so far."));
    }

    @Test
    public void categoryCarouselOpensItsFeedList() throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        CustomPageActivity screen = open("news", "News");
        waitForText(screen, "Company News");
        show(screen);
        screen.findViewById(R.id.carousel_featured_category_explore).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.garlevio.android.voicestorm.feed.FeedListActivity", next.getComponent().getClassName());
        assertEquals(11L, next.getLongExtra("com.garlevio.android.voicestorm.CategoryId", 0));
        assertEquals("Company News", next.getStringExtra("com.garlevio.android.voicestorm.ActivityTitle"));
        // The list screen shows the category's posts.
        waitForText(Robolectric.buildActivity(FeedListActivity.class, next).setup().get(), "Quarterly results are in");
    }

    /** The first visible view of the type, with this text when one is given. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
