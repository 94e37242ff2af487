package com.garlevio.android.voicestorm.viewpost;

import static apptest.AppTestRule.show;
import static apptest.AppTestRule.waitFor;
import static apptest.AppTestRule.waitForText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.garlevio.android.voicestorm.activity.ActivityNavigator;
import com.garlevio.enterprise.iamvz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.ui.BundleBuilder;
import apptest.AppTestRule;

/** Jobs 23 and 25: a post opened as the feed opens it, and its translation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewPostFullTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    /** The feed's way in: ViewPostFull with the post id; the post is fetched from the stand-in. */
    private Activity open(String postId) throws Exception {
        app.signIn("alex.kim@client-site.example", "Member#2026");
        Intent intent = ActivityNavigator.createIntent(RuntimeEnvironment.getApplication(), ActivityNavigator.Destination.ViewPostFull,
                BundleBuilder.of().putString("com.garlevio.android.voicestorm.PostId", postId).getBundle(), null);
        return Robolectric.buildActivity(ViewPostFullActivity.class, intent).setup().get();
    }

    /** The HTML body the post screen loaded into its web view. */
    private static String body(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.post_web_content_container);
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsThePostsTitleAndBody() throws Exception {
        Activity screen = open("5002");
        waitForText(screen, "Welcome our new team in Lisbon");
        assertTrue(waitFor(() -> body(screen).contains("Twelve colleagues joined the Lisbon office this month.")));
        show(screen);
    }

    @Test
    public void seeTranslationShowsTheTranslatedText() throws Exception {
        Activity screen = open("5006");
        waitForText(screen, "Nuevo horario de la cafetería");
        Button see = waitFor(() -> find(screen.getWindow().getDecorView(), screen.getString(R.string.translation_see)));
        see.performClick();
        waitForText(screen, "New cafeteria hours");
        assertTrue(waitFor(() -> body(screen).contains("The cafeteria opens at seven from Monday.")));
        waitForText(screen, screen.getString(R.string.translation_original));
        show(screen);
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
